// Stand-in for Minecraft 1.21.1's Difficulty (not the game): PEACEFUL and NORMAL.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, NORMAL
}
