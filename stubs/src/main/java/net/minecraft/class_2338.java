// Stand-in for Minecraft 1.20.4's BlockPos (not the game): what the mod calls.
package net.minecraft;

/**
 * toString prints the three numbers with spaces, and the immutable copy is always new, whereas
 * Minecraft's BlockPos prints named fields and returns itself when already immutable.
 */
public class class_2338 {
    int x;
    int y;
    int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }

    public class_2338 method_10074() { return method_10069(0, -1, 0); }

    public class_2338 method_10084() { return method_10069(0, 1, 0); }

    public class_2338 method_10062() { return new class_2338(x, y, z); }

    public class_2339 method_25503() { return new class_2339(x, y, z); }

    /** Turns around the origin as the game does: clockwise takes (x, z) to (-z, x). */
    public class_2338 method_10070(class_2470 rotation) {
        return switch (rotation) {
            case field_11467 -> this;
            case field_11463 -> new class_2338(-z, y, x);
            case field_11464 -> new class_2338(-x, y, -z);
            case field_11465 -> new class_2338(z, y, -x);
        };
    }

    public long method_10063() { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }

    @Override
    public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return Long.hashCode(method_10063()); }

    @Override
    public String toString() { return x + " " + y + " " + z; }

    public static final class class_2339 extends class_2338 {
        public class_2339(int x, int y, int z) { super(x, y, z); }

        public class_2339 method_10101(class_2338 pos) {
            x = pos.x;
            y = pos.y;
            z = pos.z;
            return this;
        }
    }
}
