// Stand-in for Minecraft 1.20.4's EquipmentSlot (not the game): MAINHAND and HEAD.
package net.minecraft;

public enum class_1304 {
    field_6173, field_6169
}
