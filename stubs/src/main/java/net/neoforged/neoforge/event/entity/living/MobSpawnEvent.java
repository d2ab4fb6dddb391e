// Stand-in for NeoForge's MobSpawnEvent (not NeoForge): the spawn placement check and its result.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

/**
 * Drops entityType, level and pos, which NeoForge keeps; only spawn type and result remain.
 */
public abstract class MobSpawnEvent extends Event {
    public static class SpawnPlacementCheck extends Event {
        private final MobSpawnType spawnType;
        private Result result = Result.DEFAULT;

        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos) {
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() { return spawnType; }

        public void setResult(Result result) { this.result = result; }

        public Result getResult() { return result; }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }
}
