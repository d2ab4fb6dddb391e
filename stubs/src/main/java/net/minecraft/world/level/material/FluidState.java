// Stand-in for Minecraft 1.21.1's FluidState (not the game): what the mod calls.
package net.minecraft.world.level.material;

public record FluidState(boolean fluid) {
    public boolean isEmpty() { return !fluid; }
}
