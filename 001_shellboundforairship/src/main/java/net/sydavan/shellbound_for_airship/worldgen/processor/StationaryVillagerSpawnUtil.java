/*
 * Spawns at most one villager per structure position and sets its profession, trade offers and
 * tags. Two guards stop repeats: a cache of recent spawn ticks keyed by the position's long,
 * pruned on every call by ProcessorSpawnUtil.cleanupSpawnCache, and a search near pos for a
 * villager already carrying the position's marker tag. The new villager gets zero base speed, and
 * its tick is recorded only after it has been added to the world.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1299;
import net.minecraft.class_1324;
import net.minecraft.class_1646;
import net.minecraft.class_1916;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5455;

final class StationaryVillagerSpawnUtil {
    private StationaryVillagerSpawnUtil() {
    }

    enum PositionMode {
        REFRESH_POSITION
    }

    static void spawn(
            class_5425 world,
            class_2338 pos,
            String baseTag,
            Long2LongOpenHashMap recentSpawns,
            long dedupeTicks,
            class_3852 profession,
            Function<class_5455, class_1916> offersFactory,
            PositionMode positionMode
    ) {
        class_5455 registryManager = world.method_8410().method_30349();
        class_3218 serverWorld = world.method_8410();
        long now = serverWorld.method_8510();
        long key = pos.method_10063();
        String spawnTag = ProcessorSpawnUtil.markerTag(baseTag, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(recentSpawns, now, dedupeTicks);
        // With dedupeTicks 100 and a spawn recorded at tick 1000, a call at tick 1050 returns
        // here. At tick 1100 the gap is 100, which is not below the limit, so the check passes.
        if (recentSpawns.containsKey(key) && now - recentSpawns.get(key) < dedupeTicks) {
            return;
        }

        // The marker tag ties a villager to this pos. A villager with that tag inside the box
        // around pos, widened by 1.5 through method_1014, counts as already spawned even after its
        // cache entry has expired.
        List<class_1646> existing = serverWorld.method_8390(
                class_1646.class,
                new class_238(pos).method_1014(1.5),
                v -> v.method_5752().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        // A null result ends the call without recording the position, so the next call tries
        // again.
        class_1646 villager = class_1299.field_6077.method_5883(serverWorld);
        if (villager == null) {
            return;
        }

        class_2338 spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos);

        // Centres the villager on the block's x and z at the height findSpawnPos chose, with both
        // angles set to 0.
        villager.method_5808(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D, 0.0F, 0.0F);
        villager.method_5943(world, world.method_8404(spawnPos), class_3730.field_16474, null, null);
        // Every villager here gets level 2. The offers factory receives the registry manager read
        // at the top of the method.
        villager.method_7195(new class_3850(class_3854.field_17073, profession, 2));
        villager.method_16917(offersFactory.apply(registryManager));
        villager.method_19625(0);
        // baseTag is shared by every villager this caller spawns. spawnTag is the tag the search
        // above matches.
        villager.method_5780(baseTag);
        villager.method_5780(spawnTag);

        class_1324 speed = villager.method_5996(class_5134.field_23719);
        // A base speed of zero keeps the villager in place. The null check skips this step when
        // the entity has no such attribute.
        if (speed != null) {
            speed.method_6192(0.0D);
        }
        villager.method_5971();
        serverWorld.method_8649(villager);
        recentSpawns.put(key, now);
    }
}
