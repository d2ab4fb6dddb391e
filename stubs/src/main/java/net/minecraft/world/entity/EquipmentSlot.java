// Stand-in for Minecraft 1.21.1's EquipmentSlot (not the game): MAINHAND and HEAD.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, HEAD
}
