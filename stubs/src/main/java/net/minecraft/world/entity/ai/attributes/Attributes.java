// Stand-in for Minecraft 1.21.1's Attributes (not the game): MOVEMENT_SPEED.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MOVEMENT_SPEED = new Attribute();

    private Attributes() {
    }
}
