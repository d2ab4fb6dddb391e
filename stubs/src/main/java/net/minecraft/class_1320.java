// Stand-in for Minecraft 1.20.4's EntityAttribute (not the game).
package net.minecraft;

public final class class_1320 {
}
