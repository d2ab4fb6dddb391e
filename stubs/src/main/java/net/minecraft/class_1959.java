// Stand-in for Minecraft 1.20.4's Biome (not the game): the world's biome holder carries its tags.
package net.minecraft;

public final class class_1959 {
}
