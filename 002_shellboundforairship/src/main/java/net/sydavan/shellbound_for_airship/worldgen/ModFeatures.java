/*
 * Registers one worldgen feature, built from its config codec, in the feature registry under the
 * mod's namespace.
 */
package net.sydavan.shellbound_for_airship.worldgen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeature;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;

public final class ModFeatures {
    private static final DeferredRegister<Feature<?>> FEATURES =
        DeferredRegister.create(BuiltInRegistries.FEATURE, "shellbound_for_airship");

    /**
     * The holder has no value until the feature registry event has fired, so code must not read it
     * during mod construction.
     */
    public static final DeferredHolder<Feature<?>, Feature<StructureTemplateFeatureConfig>> STRUCTURE_TEMPLATE =
        FEATURES.register("structure_template", () -> new StructureTemplateFeature(StructureTemplateFeatureConfig.CODEC));

    private ModFeatures() {
    }

    /**
     * Must run during mod construction, before registry events fire, or the feature is never
     * added.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
