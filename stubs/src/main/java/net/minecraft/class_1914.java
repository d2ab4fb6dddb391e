// Stand-in for Minecraft 1.20.4's TradeOffer (not the game): what the mod calls.
package net.minecraft;

/**
 * Merchant experience and price multiplier are dropped here, whereas Minecraft's TradeOffer keeps
 * both.
 */
public final class class_1914 {
    private final class_1799 firstBuy;
    private final class_1799 secondBuy;
    private final class_1799 sell;
    private final int maxUses;

    public class_1914(class_1799 firstBuy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
        this(firstBuy, null, sell, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuy, class_1799 secondBuy, class_1799 sell, int maxUses, int merchantExperience,
            float priceMultiplier) {
        this.firstBuy = firstBuy;
        this.secondBuy = secondBuy;
        this.sell = sell;
        this.maxUses = maxUses;
    }

    @Override
    public String toString() {
        return firstBuy + (secondBuy == null ? "" : " + " + secondBuy) + " -> " + sell + " (max " + maxUses + ")";
    }
}
