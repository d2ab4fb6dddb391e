// Stand-in for Minecraft 1.20.4's NbtList (not the game): what the mod calls.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Elements of mixed types are accepted here, whereas Minecraft's NbtList rejects an element unlike
 * its held type.
 */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    @Override
    public class_2520 get(int index) { return values.get(index); }

    @Override
    public int size() { return values.size(); }

    @Override
    public void add(int index, class_2520 value) { values.add(index, value); }

    public String method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? s.value() : "";
    }

    @Override
    public byte method_10711() { return 9; }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        values.forEach(v -> copy.add(v.method_10707()));
        return copy;
    }

    @Override
    public String toString() {
        return values.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
