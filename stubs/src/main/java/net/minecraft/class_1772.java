// Stand-in for Minecraft 1.20.4's EnchantedBookItem (not the game): stores an enchantment on a book.
package net.minecraft;

public final class class_1772 {
    private class_1772() {
    }

    public static void method_7807(class_1799 stack, class_1889 entry) {
        // Same map as method_7978; the game stores these apart.
        stack.enchantments.put(entry.field_9093, entry.field_9094);
    }
}
