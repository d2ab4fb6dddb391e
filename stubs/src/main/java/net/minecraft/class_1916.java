// Stand-in for Minecraft 1.20.4's TradeOfferList (not the game): a list of offers.
package net.minecraft;

import java.util.ArrayList;

public final class class_1916 extends ArrayList<class_1914> {
}
