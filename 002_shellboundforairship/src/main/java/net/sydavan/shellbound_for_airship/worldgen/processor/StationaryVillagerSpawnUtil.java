/*
 * Spawns one stationary, persistent villager for a structure position, unless that position was
 * handled within the last dedupeTicks or a villager with the position's marker tag is already
 * nearby. The caller owns recentSpawns, which maps packed positions to the game tick of their last
 * spawn, and must pass the same map on every call for the dedupe window to hold.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

final class StationaryVillagerSpawnUtil {
    private StationaryVillagerSpawnUtil() {
    }

    /**
     * Picks how the villager is placed at the block centre: SET_POS calls setPos, and any other
     * value calls moveTo with yaw and pitch of zero.
     */
    enum PositionMode {
        REFRESH_POSITION,
        SET_POS
    }

    static void spawn(
            ServerLevelAccessor world,
            BlockPos pos,
            String baseTag,
            Long2LongOpenHashMap recentSpawns,
            long dedupeTicks,
            VillagerProfession profession,
            Function<RegistryAccess, MerchantOffers> offersFactory,
            PositionMode positionMode
    ) {
        RegistryAccess registryAccess = world.getLevel().registryAccess();
        ServerLevel serverWorld = world.getLevel();
        long now = serverWorld.getGameTime();
        long key = pos.asLong();
        String spawnTag = ProcessorSpawnUtil.markerTag(baseTag, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(recentSpawns, now, dedupeTicks);
        // With dedupeTicks 100 and a spawn recorded at tick 950, a call at tick 1000 gives 1000 -
        // 950 = 50 < 100, so it returns.
        if (recentSpawns.containsKey(key) && now - recentSpawns.get(key) < dedupeTicks) {
            return;
        }

        // This check is separate from the tick cache: a villager already tagged for this exact
        // position, within 1.5 blocks of it, means the spawn already happened.
        List<Villager> existing = serverWorld.getEntitiesOfClass(
                Villager.class,
                new AABB(pos).inflate(1.5),
                v -> v.getTags().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        Villager villager = EntityType.VILLAGER.create(serverWorld);
        if (villager == null) {
            return;
        }

        BlockPos spawnPos = ProcessorSpawnUtil.findSpawnPos(
                world,
                pos,
                ProcessorSpawnUtil.LightPreference.BRIGHTEST
        );

        if (positionMode == PositionMode.SET_POS) {
            villager.setPos(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D);
        } else {
            villager.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, 0.0F, 0.0F);
        }
        // Profession, level, offers and XP are set after finalizeSpawn, so they replace any
        // villager data it assigns; the type is always plains.
        villager.finalizeSpawn(world, world.getCurrentDifficultyAt(spawnPos), MobSpawnType.STRUCTURE, null);
        villager.setVillagerData(new VillagerData(VillagerType.PLAINS, profession, 2));
        villager.setOffers(offersFactory.apply(registryAccess));
        villager.setVillagerXp(0);
        villager.addTag(baseTag);
        villager.addTag(spawnTag);

        // A base movement speed of zero keeps the villager from walking away.
        AttributeInstance speed = villager.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.setBaseValue(0.0D);
        }
        villager.setPersistenceRequired();
        serverWorld.addFreshEntity(villager);
        // The tick is recorded only once the entity has been added.
        recentSpawns.put(key, now);
    }
}
