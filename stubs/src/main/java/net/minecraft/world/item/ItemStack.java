// Stand-in for Minecraft 1.21.1's ItemStack (not the game): an item, a count and its enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Here, toString adds the enchantments to the count and item, which the game's toString leaves
 * out.
 */
public final class ItemStack {
    private final Item item;
    private final int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }



    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment.value(), level); }

    @Override
    public String toString() { return count + " " + item + (enchantments.isEmpty() ? "" : " " + enchantments); }
}
