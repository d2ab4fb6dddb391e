// Stand-in for Minecraft 1.20.4's Hand (not the game): MAIN_HAND.
package net.minecraft;

public enum class_1268 {
    field_5808
}
