/*
 * Configuration for the structure-template feature: a required template identifier plus an
 * optional rotate flag and an optional anchor offset, read and written through CODEC.
 */
package net.sydavan.shellbound_for_airship.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;
import net.minecraft.class_3037;

public record StructureTemplateFeatureConfig(class_2960 template, boolean rotate, int anchorX, int anchorY, int anchorZ) implements class_3037 {
	/**
	 * Missing optional fields take defaults, so {"template": "a:b"} decodes to rotate true and
	 * anchor (0, 0, 0); a missing template makes decoding fail.
	 */
	public static final Codec<StructureTemplateFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			class_2960.field_25139.fieldOf("template").forGetter(StructureTemplateFeatureConfig::template),
			Codec.BOOL.optionalFieldOf("rotate", true).forGetter(StructureTemplateFeatureConfig::rotate),
			Codec.INT.optionalFieldOf("anchor_x", 0).forGetter(StructureTemplateFeatureConfig::anchorX),
			Codec.INT.optionalFieldOf("anchor_y", 0).forGetter(StructureTemplateFeatureConfig::anchorY),
			Codec.INT.optionalFieldOf("anchor_z", 0).forGetter(StructureTemplateFeatureConfig::anchorZ)
	).apply(instance, StructureTemplateFeatureConfig::new));
}
