// Stand-in for Minecraft 1.21.1's InventoryScreen (not the game): records the entity it was asked to draw.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    /**
     * Bounds, scale, offset and mouse are ignored here.
     */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) { graphics.drawn.add(entity); }
}
