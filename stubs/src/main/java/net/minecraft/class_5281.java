// Stand-in for Minecraft 1.20.4's StructureWorldAccess (not the game).
package net.minecraft;

public interface class_5281 extends class_5425 {
}
