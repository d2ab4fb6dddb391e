/*
 * Makes chickens created by a trial spawner pass the vanilla animal spawn check, regardless of
 * what that check would say about the chosen spot.
 */
package net.sydavan.shellbound_for_airship.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Animal.class)
public abstract class AnimalEntitySpawnMixin
{
    @Inject(method = "checkAnimalSpawnRules", at = @At("HEAD"), cancellable = true)
    private static void shellbound$allowTrialSpawnerChickens(
        EntityType<? extends Animal> type,
        LevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random,
        CallbackInfoReturnable<Boolean> cir)
    {
        // Setting the return value of a cancellable HEAD injection cancels the original method, so
        // its checks never run for this one case. Every other entity type or spawn type falls
        // through unchanged.
        if (type == EntityType.CHICKEN && spawnType == MobSpawnType.TRIAL_SPAWNER)
            cir.setReturnValue(true);
    }
}
