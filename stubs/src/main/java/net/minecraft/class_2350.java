// Stand-in for Minecraft 1.20.4's Direction (not the game): UP.
package net.minecraft;

public enum class_2350 {
    field_11036
}
