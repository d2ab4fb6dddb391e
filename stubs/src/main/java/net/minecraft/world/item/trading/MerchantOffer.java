// Stand-in for Minecraft 1.21.1's MerchantOffer (not the game): what the mod calls.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * Here, the xp and priceMultiplier arguments are dropped, while the game's offer keeps both.
 */
public final class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

    @Override
    public String toString() {
        return baseCostA + costB.map(b -> " + " + b).orElse("") + " -> " + result + " (max " + maxUses + ")";
    }
}
