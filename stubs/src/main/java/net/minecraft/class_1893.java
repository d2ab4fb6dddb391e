// Stand-in for Minecraft 1.20.4's Enchantments (not the game): the enchantments the mod names, with their game ids.
package net.minecraft;

/**
 * Only these enchantments are registered here, unlike the game.
 */
public final class class_1893 {
    public static final class_1887 field_9118 = register("sharpness");
    public static final class_1887 field_9119 = register("unbreaking");
    public static final class_1887 field_9131 = register("efficiency");
    public static final class_1887 field_9098 = register("quick_charge");
    public static final class_1887 field_9132 = register("piercing");
    public static final class_1887 field_9101 = register("mending");
    public static final class_1887 field_9099 = register("silk_touch");
    public static final class_1887 field_38223 = register("swift_sneak");

    private class_1893() {
    }

    private static class_1887 register(String id) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960(id), new class_1887());
    }
}
