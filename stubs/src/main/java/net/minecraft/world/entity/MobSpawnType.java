// Stand-in for Minecraft 1.21.1's MobSpawnType (not the game): the reasons the mod and its host use.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, STRUCTURE, TRIAL_SPAWNER
}
