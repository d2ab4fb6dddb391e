// Stand-in for Minecraft 1.21.1's DifficultyInstance (not the game).
package net.minecraft.world;

public final class DifficultyInstance {
}
