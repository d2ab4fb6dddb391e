// Stand-in for Minecraft 1.21.1's ItemCost (not the game): an item and a count.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;

public record ItemCost(Item item, int count) {
    @Override
    public String toString() { return count + " " + item; }
}
