// Stand-in for Minecraft 1.21.1's Biome (not the game): the level's biome holder carries its tags.
package net.minecraft.world.level.biome;

public final class Biome {
}
