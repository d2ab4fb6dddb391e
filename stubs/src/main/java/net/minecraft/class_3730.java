// Stand-in for Minecraft 1.20.4's SpawnReason (not the game): SPAWNER, STRUCTURE and TRIAL_SPAWNER.
package net.minecraft;

public enum class_3730 {
    field_16469, field_16474, TRIAL_SPAWNER
}
