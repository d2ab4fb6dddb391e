// Stand-in for Minecraft 1.21.1's RandomSource (not the game): what the mod calls.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed * 0x9E3779B97F4A7C15L); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    public int nextInt(int bound) { return random.nextInt(bound); }
}
