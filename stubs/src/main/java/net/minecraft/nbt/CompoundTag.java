// Stand-in for Minecraft 1.21.1's CompoundTag (not the game): what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class CompoundTag implements Tag {
    final Map<String, Tag> entries = new LinkedHashMap<>();

    /**
     * Needs an exact type id; the game's CompoundTag also takes 99 to match any numeric tag.
     */
    public boolean contains(String key, int type) { return entries.get(key) != null && entries.get(key).getId() == type; }

    public Tag put(String key, Tag value) { return entries.put(key, value); }

    public Tag get(String key) { return entries.get(key); }

    public String getString(String key) { return entries.get(key) instanceof StringTag s ? s.value() : ""; }

    public CompoundTag getCompound(String key) {
        return entries.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return entries.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        entries.forEach((k, v) -> copy.entries.put(k, v.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return entries.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }
}
