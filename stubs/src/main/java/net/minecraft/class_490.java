// Stand-in for Minecraft 1.20.4's InventoryScreen (not the game): records the entity it was asked to draw.
package net.minecraft;

import org.joml.Quaternionf;

public final class class_490 {
    private class_490() {
    }

    /**
     * Position, size and rotations are ignored here.
     */
    public static void method_48472(class_332 context, int x, int y, int size, Quaternionf rotation, Quaternionf cameraRotation,
            class_1309 entity) { context.drawn.add(entity); }
}
