// Stand-in for Minecraft 1.21.1's NbtOps (not the game): NBT as plain Java values and back.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Object toPlain(Tag value) {
        if (value instanceof CompoundTag compound) {
            Map<String, Object> map = new LinkedHashMap<>();
            compound.entries.forEach((k, v) -> map.put(k, toPlain(v)));
            return map;
        }
        if (value instanceof ListTag list) {
            List<Object> plain = new ArrayList<>();
            list.forEach(v -> plain.add(toPlain(v)));
            return plain;
        }
        // Tags other than numbers, strings, compounds and lists come out as null here, while the
        // game's NbtOps also converts byte, int and long array tags.
        return value instanceof NumericTag number ? number.value() : value instanceof StringTag s ? s.value() : null;
    }

    @Override
    public Tag fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            map.forEach((k, v) -> compound.put((String) k, fromPlain(v)));
            return compound;
        }
        if (plain instanceof List<?> list) {
            ListTag tag = new ListTag();
            list.forEach(v -> tag.add(fromPlain(v)));
            return tag;
        }
        if (plain instanceof Boolean b) {
            return new NumericTag((byte) (b ? 1 : 0));
        }
        return plain instanceof Number n ? new NumericTag(n) : StringTag.valueOf(String.valueOf(plain));
    }
}
