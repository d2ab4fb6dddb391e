// Stand-in for Minecraft 1.20.4's Identifier (not the game): what the mod calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class class_2960 {
    public static final Codec<class_2960> field_25139 = new Codec<>() {
        @Override
        public DataResult<class_2960> read(Object plain) {
            class_2960 id = plain instanceof String s ? method_12829(s) : null;
            return id != null ? DataResult.success(id) : DataResult.error("Not a valid id: " + plain);
        }

        @Override
        public Object write(class_2960 value) { return value.toString(); }
    };

    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public class_2960(String id) {
        // An id starting with a colon keeps an empty namespace here and is rejected, while the
        // game reads it as minecraft.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return new class_2960(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() { return namespace; }

    public String method_12832() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
