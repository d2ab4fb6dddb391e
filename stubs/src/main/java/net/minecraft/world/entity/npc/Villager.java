// Stand-in for Minecraft 1.21.1's Villager (not the game): villager data and offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * Here, setVillagerXp stores nothing, while the game keeps the experience it is given.
 */
public class Villager extends Mob {
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private MerchantOffers offers = new MerchantOffers();

    public Villager(EntityType<?> type, Level level) { super(type, level); }

    public VillagerData getVillagerData() { return villagerData; }

    public void setVillagerData(VillagerData villagerData) { this.villagerData = villagerData; }

    public MerchantOffers getOffers() { return offers; }

    public void setOffers(MerchantOffers offers) { this.offers = offers; }

    public void setVillagerXp(int xp) {
    }
}
