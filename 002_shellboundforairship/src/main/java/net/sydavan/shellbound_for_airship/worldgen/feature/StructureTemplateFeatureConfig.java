/*
 * Configuration record for the template feature, read from data through CODEC: the template id,
 * whether to rotate it, and the anchor's offset inside the template.
 */
package net.sydavan.shellbound_for_airship.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record StructureTemplateFeatureConfig(
        ResourceLocation template,
        boolean rotate,
        int anchorX,
        int anchorY,
        int anchorZ
) implements FeatureConfiguration {
    /**
     * Only "template" is required; "rotate" defaults to true and each anchor axis defaults to 0. A
     * config with just a template therefore puts the template's corner on the origin with a random
     * rotation.
     */
    public static final Codec<StructureTemplateFeatureConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("template").forGetter(StructureTemplateFeatureConfig::template),
            Codec.BOOL.optionalFieldOf("rotate", true).forGetter(StructureTemplateFeatureConfig::rotate),
            Codec.INT.optionalFieldOf("anchor_x", 0).forGetter(StructureTemplateFeatureConfig::anchorX),
            Codec.INT.optionalFieldOf("anchor_y", 0).forGetter(StructureTemplateFeatureConfig::anchorY),
            Codec.INT.optionalFieldOf("anchor_z", 0).forGetter(StructureTemplateFeatureConfig::anchorZ)
    ).apply(instance, StructureTemplateFeatureConfig::new));
}
