/*
 * Game-bus handler that makes every trial spawner spawn pass the placement check, overriding
 * whatever placement rules the spawned mob would normally have.
 */
package net.sydavan.shellbound_for_airship.worldgen;

import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class TrialSpawnerSpawnRules
{
    private TrialSpawnerSpawnRules()
    {
    }

    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event)
    {
        if (event.getSpawnType() == MobSpawnType.TRIAL_SPAWNER)
            event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED);
    }
}
