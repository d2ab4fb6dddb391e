// Stand-in for Minecraft 1.21.1's Enchantments (not the game): the keys the mod names, and their registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The game only declares these keys and loads each enchantment from data. This stub builds an
 * Enchantment for each key at once, in a private registry.
 */
public final class Enchantments {
    private static final Registry<Enchantment> REGISTRY = new Registry<>(Registries.ENCHANTMENT);
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness");
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking");
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = register("quick_charge");
    public static final ResourceKey<Enchantment> PIERCING = register("piercing");
    public static final ResourceKey<Enchantment> MENDING = register("mending");
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch");
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = register("swift_sneak");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String id) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
        Registry.register(REGISTRY, key.location(), new Enchantment(key.location().toString()));
        return key;
    }
}
