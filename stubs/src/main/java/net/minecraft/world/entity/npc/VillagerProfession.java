// Stand-in for Minecraft 1.21.1's VillagerProfession (not the game): the professions the mod names.
package net.minecraft.world.entity.npc;

public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = new VillagerProfession("none");
    public static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");
    public static final VillagerProfession SHEPHERD = new VillagerProfession("shepherd");
    public static final VillagerProfession WEAPONSMITH = new VillagerProfession("weaponsmith");
}
