// Stand-in for Minecraft 1.21.1's VillagerType (not the game): PLAINS.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType PLAINS = new VillagerType();

    private VillagerType() {
    }
}
