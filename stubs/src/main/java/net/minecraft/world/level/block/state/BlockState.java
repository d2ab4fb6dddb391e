// Stand-in for Minecraft 1.21.1's BlockState (not the game): what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Here, isFaceSturdy ignores the face and only reports whether the block is solid, while the game
 * tests the shape of that face.
 */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }


    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    public boolean isFaceSturdy(LevelReader level, BlockPos pos, Direction direction) { return block.solid; }

    public FluidState getFluidState() { return new FluidState(block.fluid); }

    public VoxelShape getCollisionShape(LevelReader level, BlockPos pos) { return new VoxelShape(!block.collides); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(block)); }
}
