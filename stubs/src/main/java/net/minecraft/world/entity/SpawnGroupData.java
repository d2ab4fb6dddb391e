// Stand-in for Minecraft 1.21.1's SpawnGroupData (not the game).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
