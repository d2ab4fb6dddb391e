// Stand-in for Minecraft 1.20.4's LeashKnotEntity (not the game): the knot on a fence post.
package net.minecraft;

public class class_1532 extends class_1297 {
    public class_1532(class_1299<?> type, class_1937 world) { super(type, world); }

    public static class_1532 method_6932(class_1937 world, class_2338 pos) {
        for (class_1532 knot : world.method_8390(class_1532.class, new class_238(pos), knot -> true)) {
            return knot;
        }
        class_1532 knot = class_1299.field_6138.method_5883(world);
        knot.method_5808(pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D, 0.0F, 0.0F);
        world.method_8649(knot);
        return knot;
    }
}
