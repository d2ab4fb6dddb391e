// Stand-in for Minecraft 1.20.4's VoxelShape (not the game): what the mod calls.
package net.minecraft;

public record class_265(boolean empty) {
    public boolean method_1110() { return empty; }
}
