// Stand-in for Minecraft 1.20.4's AnimalEntity (not the game): the natural animal spawn rule.
package net.minecraft;

public class class_1429 extends class_1308 {
    public class_1429(class_1299<?> type, class_1937 world) { super(type, world); }

    /** Grass below and sky light above 8. */
    public static boolean isValidNaturalSpawn(class_1299<? extends class_1429> type, class_1936 world, class_3730 reason,
            class_2338 pos, class_5819 random) {
        // The game tests a spawnable-on block tag.
        return world.method_8320(pos.method_10074()).method_27852(class_2246.field_10219) && world.method_22339(pos) > 8;
    }
}
