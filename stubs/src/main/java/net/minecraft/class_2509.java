// Stand-in for Minecraft 1.20.4's NbtOps (not the game): NBT as plain Java values and back.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {
    }

    @Override
    public Object toPlain(class_2520 value) {
        if (value instanceof class_2487 compound) {
            Map<String, Object> map = new LinkedHashMap<>();
            compound.entries.forEach((k, v) -> map.put(k, toPlain(v)));
            return map;
        }
        if (value instanceof class_2499 list) {
            List<Object> plain = new ArrayList<>();
            list.forEach(v -> plain.add(toPlain(v)));
            return plain;
        }
        // Tags other than numbers, strings, compounds and lists come out as null here, while the
        // game's NbtOps also converts byte, int and long array tags.
        return value instanceof class_2514 number ? number.value() : value instanceof class_2519 s ? s.value() : null;
    }

    @Override
    public class_2520 fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            class_2487 compound = new class_2487();
            map.forEach((k, v) -> compound.method_10566((String) k, fromPlain(v)));
            return compound;
        }
        if (plain instanceof List<?> list) {
            class_2499 nbt = new class_2499();
            list.forEach(v -> nbt.add(fromPlain(v)));
            return nbt;
        }
        if (plain instanceof Boolean b) {
            return new class_2514((byte) (b ? 1 : 0));
        }
        return plain instanceof Number n ? new class_2514(n) : class_2519.method_23256(String.valueOf(plain));
    }
}
