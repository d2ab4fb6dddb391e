// Stand-in for Minecraft 1.21.1's Enchantment (not the game): known by its registry id.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
    private final String id;

    Enchantment(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
