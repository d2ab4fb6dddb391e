/*
 * Mod entry point whose constructor hands the mod event bus to three registers. It also subscribes
 * the trial spawner placement rule on the game-wide bus.
 */
package net.sydavan.shellbound_for_airship;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.sydavan.shellbound_for_airship.item.ModItems;
import net.sydavan.shellbound_for_airship.worldgen.ModFeatures;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;
import net.sydavan.shellbound_for_airship.worldgen.TrialSpawnerSpawnRules;

@Mod(ShellBoundForAirShip.MOD_ID)
public class ShellBoundForAirShip {
    public static final String MOD_ID = "shellbound_for_airship";

    public ShellBoundForAirShip(IEventBus modEventBus) {
        ModItems.register(modEventBus);
        ModFeatures.register(modEventBus);
        ModProcessors.register(modEventBus);
        // Goes on NeoForge.EVENT_BUS rather than modEventBus because spawn placement checks are
        // game events, not mod lifecycle events.
        NeoForge.EVENT_BUS.addListener(TrialSpawnerSpawnRules::onSpawnPlacementCheck);
    }
}
