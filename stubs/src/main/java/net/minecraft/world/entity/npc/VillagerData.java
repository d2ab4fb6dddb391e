// Stand-in for Minecraft 1.21.1's VillagerData (not the game): type, profession and level.
package net.minecraft.world.entity.npc;

public record VillagerData(VillagerType type, VillagerProfession profession, int level) {
    public VillagerProfession getProfession() { return profession; }

    public int getLevel() { return level; }

    public VillagerData setProfession(VillagerProfession profession) { return new VillagerData(type, profession, level); }
}
