// Stand-in for Minecraft 1.20.4's Difficulty (not the game): PEACEFUL and NORMAL.
package net.minecraft;

public enum class_1267 {
    field_5801, field_5802
}
