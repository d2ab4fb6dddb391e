// Stand-in for Minecraft 1.21.1's LevelReader (not the game): what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);

    int getMaxLocalRawBrightness(BlockPos pos);
}
