// Stand-in for Minecraft 1.21.1's TrialSpawnerBlockEntity (not the game): a trial spawner whose detector leaves
// creative players out.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.trialspawner.PlayerDetector;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.state.BlockState;

public class TrialSpawnerBlockEntity implements TrialSpawner.StateAccessor {
    private TrialSpawner trialSpawner;

    public TrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
        this.trialSpawner = new TrialSpawner(this, PlayerDetector.NO_CREATIVE_PLAYERS, PlayerDetector.EntitySelector.SELECT_FROM_LEVEL);
    }

    public TrialSpawner getTrialSpawner() { return trialSpawner; }
}
