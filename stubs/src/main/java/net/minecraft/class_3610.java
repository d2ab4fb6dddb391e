// Stand-in for Minecraft 1.20.4's FluidState (not the game): what the mod calls.
package net.minecraft;

public record class_3610(boolean fluid) {
    public boolean method_15769() { return !fluid; }
}
