// Stand-in for Minecraft 1.21.1's Attribute (not the game).
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
}
