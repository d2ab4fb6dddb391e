// Stand-in for Minecraft 1.21.1's Feature (not the game): what the mod overrides, and its config codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> codec;

    public Feature(Codec<FC> codec) { this.codec = codec; }

    /** Host side: the codec of this feature's config. */
    public Codec<FC> codec() { return codec; }

    public abstract boolean place(FeaturePlaceContext<FC> context);
}
