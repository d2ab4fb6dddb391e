// Stand-in for Minecraft 1.20.4's Random (not the game): what the mod calls.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
    private final Random random;

    /**
     * The seed is scrambled here, so sequences differ from the game's.
     */
    private class_5819(long seed) { this.random = new Random(seed * 0x9E3779B97F4A7C15L); }

    public static class_5819 method_43049(long seed) { return new class_5819(seed); }

    public int method_43048(int bound) { return random.nextInt(bound); }
}
