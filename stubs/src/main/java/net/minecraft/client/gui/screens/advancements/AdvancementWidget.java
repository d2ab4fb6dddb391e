// Stand-in for Minecraft 1.21.1's AdvancementWidget (not the game): draws its advancement's icon item.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class AdvancementWidget {
    private final AdvancementNode node;
    private final ItemStack icon;

    public AdvancementWidget(AdvancementNode node, ItemStack icon) {
        this.node = node;
        this.icon = icon;
    }

    /**
     * Only the icon is drawn here; the game also draws the frame.
     */
    public void draw(GuiGraphics graphics, int x, int y) { graphics.renderFakeItem(icon, x + 8, y + 5); }
}
