// Stand-in for Minecraft 1.21.1's MerchantOffers (not the game): a list of offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public final class MerchantOffers extends ArrayList<MerchantOffer> {
}
