// Stand-in for Minecraft 1.20.4's Enchantment (not the game): known by its registry id.
package net.minecraft;

public class class_1887 {
    @Override
    public String toString() { return String.valueOf(class_7923.field_41176.method_10221(this)); }
}
