// Stand-in for Minecraft 1.20.4's FeatureConfig (not the game).
package net.minecraft;

public interface class_3037 {
}
