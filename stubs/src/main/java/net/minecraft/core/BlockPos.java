// Stand-in for Minecraft 1.21.1's BlockPos (not the game): what the mod calls.
package net.minecraft.core;

import net.minecraft.world.level.block.Rotation;

public class BlockPos {
    int x;
    int y;
    int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos immutable() { return new BlockPos(x, y, z); }

    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }

    /** Turns around the origin as the game does: clockwise takes (x, z) to (-z, x). */
    public BlockPos rotate(Rotation rotation) {
        return switch (rotation) {
            case NONE -> this;
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
        };
    }

    public long asLong() { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return Long.hashCode(asLong()); }

    @Override
    public String toString() { return x + " " + y + " " + z; }

    public static final class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos move(Direction direction) {
            // Any direction other than UP moves one block down here; the game's MutableBlockPos
            // steps along the given direction, so NORTH changes z.
            y += direction == Direction.UP ? 1 : -1;
            return this;
        }
    }
}
