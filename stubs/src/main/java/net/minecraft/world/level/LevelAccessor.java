// Stand-in for Minecraft 1.21.1's LevelAccessor (not the game): what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;

public interface LevelAccessor extends LevelReader {
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
}
