// Stand-in for Minecraft 1.21.1's GuiGraphics (not the game): records what it was asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /** Host side: the items and entities drawn, in order. */
    public final List<Object> drawn = new ArrayList<>();

    public PoseStack pose() { return pose; }

    /**
     * The x and y are dropped here.
     */
    public void renderFakeItem(ItemStack stack, int x, int y) { drawn.add(stack); }
}
