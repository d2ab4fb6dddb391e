package net.sydavan.shellbound_for_airship.item;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;

/**
 * The mod's items. No item is named yet, so the register holds none.
 */
public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ShellBoundForAirShip.MOD_ID);

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
