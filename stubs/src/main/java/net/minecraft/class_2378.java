// Stand-in for Minecraft 1.20.4's Registry (not the game): ids to values and back.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An unknown id or value gives null here, whereas Minecraft's item and block registries fall back
 * to air.
 */
public class class_2378<T> {
    static final Map<class_5321<?>, class_2378<?>> ROOT = new HashMap<>();

    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) { ROOT.put(key, this); }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) { return ids.get(value); }

    public T method_10223(class_2960 id) { return byId.get(id); }


    public class_6880<T> method_47983(T value) { return new class_6880<>(value, Set.of()); }
}
