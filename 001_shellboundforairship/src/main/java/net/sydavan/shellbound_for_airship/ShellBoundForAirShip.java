package net.sydavan.shellbound_for_airship;

import net.fabricmc.api.ModInitializer;
import net.sydavan.shellbound_for_airship.item.ModItems;
import net.sydavan.shellbound_for_airship.worldgen.ModFeatures;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

/**
 * The main class and entrypoint file of the mod.
 * Registers items, world generation features and structure processors.
 */
public class ShellBoundForAirShip implements ModInitializer {
	public static final String MOD_ID = "shellbound_for_airship";

	@Override
	public void onInitialize() {
		ModItems.register();

		// Register the worldgen systems:
		// - StructureTemplateFeature (places a structure template around an anchor)
		// - Custom structure processors.
		ModFeatures.register();
		ModProcessors.register();
	}
}
