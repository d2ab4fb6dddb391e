// Stand-in for Minecraft 1.20.4's EntityData (not the game).
package net.minecraft;

public interface class_1315 {
}
