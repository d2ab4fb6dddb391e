// Stand-in for Minecraft 1.20.4's ItemStack (not the game): an item, a count and its enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    private final class_1792 item;
    private final int count;
    final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }



    /**
     * A repeat replaces the level; the game appends another entry.
     */
    public void method_7978(class_1887 enchantment, int level) { enchantments.put(enchantment, level); }

    @Override
    public String toString() { return count + " " + item + (enchantments.isEmpty() ? "" : " " + enchantments); }
}
