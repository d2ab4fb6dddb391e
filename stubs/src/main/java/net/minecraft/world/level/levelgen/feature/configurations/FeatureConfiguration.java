// Stand-in for Minecraft 1.21.1's FeatureConfiguration (not the game).
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
