// Stand-in for Minecraft 1.21.1's ListTag (not the game): what the mod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> values = new ArrayList<>();

    @Override
    public Tag get(int index) { return values.get(index); }

    @Override
    public int size() { return values.size(); }

    /**
     * Takes a tag of any type; the game's ListTag refuses one whose type differs from its
     * elements' type.
     */
    @Override
    public void add(int index, Tag value) { values.add(index, value); }

    public String getString(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        values.forEach(v -> copy.add(v.copy()));
        return copy;
    }

    @Override
    public String toString() { return values.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
