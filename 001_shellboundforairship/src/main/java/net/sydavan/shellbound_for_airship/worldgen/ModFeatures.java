/*
 * Holds the mod's single structure-template feature, which is built from
 * StructureTemplateFeatureConfig.CODEC, so every placement reads its settings through that codec;
 * register() adds it to a registry.
 */
package net.sydavan.shellbound_for_airship.worldgen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_7923;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeature;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;

public final class ModFeatures {
	public static final class_3031<StructureTemplateFeatureConfig> STRUCTURE_TEMPLATE =
			new StructureTemplateFeature(StructureTemplateFeatureConfig.CODEC);

	private ModFeatures() {}

	/**
	 * The feature becomes available under the id "structure_template" in the mod namespace only
	 * after this has run.
	 */
	public static void register() {
		class_2378.method_10230(class_7923.field_41144, new class_2960(ShellBoundForAirShip.MOD_ID, "structure_template"), STRUCTURE_TEMPLATE);
	}
}
