// Stand-in for Minecraft 1.20.4's BlockMirror (not the game): NONE.
package net.minecraft;

public enum class_2415 {
    field_11302
}
