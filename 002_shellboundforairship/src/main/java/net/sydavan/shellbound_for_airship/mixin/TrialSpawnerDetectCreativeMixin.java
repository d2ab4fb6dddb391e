/*
 * Replaces the spawner logic inside each trial spawner block entity with one whose player detector
 * also counts creative-mode players, so they can activate it too.
 */
package net.sydavan.shellbound_for_airship.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.PlayerDetector;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TrialSpawnerBlockEntity.class)
public abstract class TrialSpawnerDetectCreativeMixin
{
    /**
     * Shadow lets the mixin assign the target's private field directly.
     */
    @Shadow private TrialSpawner trialSpawner;

    /**
     * Runs at TAIL, after the original constructor has set its own spawner, so this assignment is
     * the one kept; at HEAD it would be overwritten.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void shellbound$useCreativeInclusiveDetector(BlockPos pos, BlockState state, CallbackInfo ci)
    {
        // The block entity itself serves as the state accessor; the cast goes through Object
        // because the mixin class is not a compile-time subtype of the target.
        TrialSpawner.StateAccessor stateAccessor = (TrialSpawner.StateAccessor)(Object)this;
        this.trialSpawner = new TrialSpawner(
            stateAccessor,
            PlayerDetector.INCLUDING_CREATIVE_PLAYERS,
            PlayerDetector.EntitySelector.SELECT_FROM_LEVEL
        );
    }
}
