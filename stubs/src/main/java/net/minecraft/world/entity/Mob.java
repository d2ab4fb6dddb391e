// Stand-in for Minecraft 1.21.1's Mob (not the game): persistence, leash and baby state.
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    private boolean persistent;
    private boolean baby;
    private Entity leashHolder;

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    public void setPersistenceRequired() { persistent = true; }

    public boolean isPersistenceRequired() { return persistent; }

    public void setBaby(boolean baby) { this.baby = baby; }

    public boolean isBaby() { return baby; }

    public void setLeashedTo(Entity holder, boolean broadcastPacket) { leashHolder = holder; }

    public Entity getLeashHolder() { return leashHolder; }

    /** The game rolls spawn gear here; no job observes it. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData data) {
        return data;
    }
}
