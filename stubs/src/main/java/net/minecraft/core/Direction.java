// Stand-in for Minecraft 1.21.1's Direction (not the game): UP and DOWN.
package net.minecraft.core;

public enum Direction {
    /**
     * Only two values here; the game also has four horizontal sides.
     */
    DOWN, UP
}
