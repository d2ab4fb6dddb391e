// Stand-in for Minecraft 1.20.4's Blocks (not the game): the blocks the mod names and a few for the host's templates.
package net.minecraft;

/**
 * Blocks here have one state and a shape of three flags, unlike Minecraft, where fences and water
 * carry several states.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(false, false, false));
    public static final class_2248 field_10340 = register("stone", new class_2248(true, true, false));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(true, true, false));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(true, true, false));
    public static final class_2248 field_10382 = register("water", new class_2248(false, false, true));
    public static final class_2248 field_10620 = register("oak_fence", new class_2248(false, true, false, class_3481.field_16584));
    public static final class_2248 field_10121 = register("oak_sign", new class_2478());
    public static final class_2248 field_47336 = register("trial_spawner", new class_2248(true, true, false));

    private class_2246() {
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }
}
