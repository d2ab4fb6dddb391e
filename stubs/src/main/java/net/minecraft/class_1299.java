// Stand-in for Minecraft 1.20.4's EntityType (not the game): the types the mod names, with their game ids.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1604> field_6105 = register("pillager", class_1604::new);
    public static final class_1299<class_1308> field_6098 = register("stray", class_1308::new);
    /**
     * Many types here share one entity class, such as parrot, sheep and cow. An entity made from
     * them differs only by its type, unlike the game, where each of these types has its own class.
     */
    public static final class_1299<class_1429> field_6104 = register("parrot", class_1429::new);
    public static final class_1299<class_1308> field_6079 = register("spider", class_1308::new);
    public static final class_1299<class_1646> field_6077 = register("villager", class_1646::new);
    public static final class_1299<class_1428> field_6132 = register("chicken", class_1428::new);
    public static final class_1299<class_7298> field_38384 = register("allay", class_7298::new);
    public static final class_1299<class_1564> field_6090 = register("evoker", class_1564::new);
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new);
    public static final class_1299<class_1532> field_6138 = register("leash_knot", class_1532::new);
    public static final class_1299<class_1429> field_6115 = register("sheep", class_1429::new);
    public static final class_1299<class_1429> field_6085 = register("cow", class_1429::new);
    public static final class_1299<class_1429> field_6146 = register("panda", class_1429::new);
    public static final class_1299<class_1429> field_40116 = register("camel", class_1429::new);
    public static final class_1299<class_1429> field_6140 = register("rabbit", class_1429::new);
    public static final class_1299<class_1429> field_6139 = register("horse", class_1429::new);
    public static final class_1299<class_1429> field_6067 = register("donkey", class_1429::new);
    public static final class_1299<class_1429> field_37419 = register("frog", class_1429::new);
    public static final class_1299<class_1429> field_17943 = register("fox", class_1429::new);
    public static final class_1299<class_1429> field_6055 = register("wolf", class_1429::new);
    public static final class_1299<class_1429> field_6042 = register("polar_bear", class_1429::new);
    public static final class_1299<class_1429> field_6143 = register("mooshroom", class_1429::new);
    public static final class_1299<class_1429> field_30052 = register("goat", class_1429::new);
    public static final class_1299<class_1429> field_6074 = register("llama", class_1429::new);
    public static final class_1299<class_1429> field_20346 = register("bee", class_1429::new);

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory) { this.factory = factory; }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory));
    }

    /**
     * Always builds a new entity; the game's EntityType returns null when the world's feature
     * flags do not enable the type.
     */
    public T method_5883(class_1937 world) { return factory.apply(this, world); }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }
}
