/*
 * Turns the ship10 marker sign into a scheduled spawn. The template processor drops every sign
 * block from placement. For a sign carrying the "@evoker;" marker, it schedules a callback through
 * ProcessorSpawnUtil that creates the evoker at the sign's world position and then leashes allays
 * to the two nearest fence posts. Repeat spawns are held back in two ways: the evoker checks the
 * static RECENT_SPAWNS tick map shared by every call, and both the evoker and the allays are
 * skipped when an entity tagged for that exact position is already nearby.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1532;
import net.minecraft.class_1564;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.minecraft.class_5425;
import net.minecraft.class_7298;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

/**
 * Spawns an evoker and two leashed allays at the ship10 evoker marker sign.
 */
public final class Ship10EvokerProcessor extends class_3491 {
    /**
     * Stateless singleton; CODEC is a unit codec, so the serialized form holds no fields and
     * always decodes back to INSTANCE.
     */
    public static final Ship10EvokerProcessor INSTANCE = new Ship10EvokerProcessor();
    public static final MapCodec<Ship10EvokerProcessor> CODEC = MapCodec.unit(INSTANCE);

    private static final String MARKER = "@evoker;";
    private static final String TAG_EVOKER = "ship10_evoker";
    private static final String TAG_ALLAY_1 = "ship10_allay_1";
    private static final String TAG_ALLAY_2 = "ship10_allay_2";

    private static final int FENCE_SEARCH_RADIUS_XZ = 6;
    private static final int FENCE_SEARCH_RADIUS_Y = 3;

    /**
     * Maps a packed block position from method_10063 to the world time of the last evoker spawn
     * there. It is static, so every placement in the process shares it, and cleanupSpawnCache
     * prunes it before each lookup.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP10_EVOKER;
    }

    @Override
    public class_3499.class_3501 method_15110(
            class_4538 world,
            class_2338 pos,
            class_2338 pivot,
            class_3499.class_3501 original,
            class_3499.class_3501 current,
            class_3492 placementData
    ) {
        // Every sign in the template is removed from the result, marker or not, so signs never
        // appear in the built ship; non-sign blocks pass through unchanged.
        if (ProcessorSpawnUtil.isSignBlock(original)) {
            if (current == null) {
                return null;
            }

            // Spawning needs a class_5425 world; in any other world the marker sign is still
            // dropped but nothing is scheduled.
            if (ProcessorSpawnUtil.isMarkerSign(original, MARKER) && world instanceof class_5425 serverWorld) {
                // Uses the block's placed world position from current, not the template-local
                // position held in original.
                class_2338 spawnPos = current.comp_1341();
                // The allays are spawned after the evoker in the same callback, but they do not
                // depend on the evoker: they still spawn when the evoker is skipped by dedupe.
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_EVOKER, (scheduledWorld, scheduledPos) -> {
                    spawnEvoker(scheduledWorld, scheduledPos);
                    spawnLeashedAllays(scheduledWorld, scheduledPos);
                });
            }
            return null;
        }
        return current;
    }

    private static void spawnEvoker(class_5425 world, class_2338 pos) {
        class_3218 serverWorld = world.method_8410();
        long now = serverWorld.method_8510();
        long key = pos.method_10063();
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG_EVOKER, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);

        // Time dedupe: if the last spawn at this position was at tick 1000, a repeat here is
        // ignored until tick 1000 + DEDUPE_TICKS.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // Second guard: an evoker near pos that already carries the position-specific tag means
        // this marker was handled, even after its time entry was pruned.
        List<class_1564> existing = serverWorld.method_8390(
                class_1564.class,
                new class_238(pos).method_1014(1.5),
                e -> e.method_5752().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        class_1564 evoker = class_1299.field_6090.method_5883(serverWorld);
        if (evoker == null) {
            return;
        }

        class_2338 spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos);
        evoker.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                0.0f,
                0.0f
        );
        evoker.method_5971();
        // Two tags are added: the shared TAG_EVOKER, and the position tag spawnTag that the lookup
        // above searches for.
        evoker.method_5780(TAG_EVOKER);
        evoker.method_5780(spawnTag);
        serverWorld.method_8649(evoker);
        // Recorded only after the evoker was created and added, so a failed creation leaves the
        // position eligible next time.
        RECENT_SPAWNS.put(key, now);
    }

    private static void spawnLeashedAllays(class_5425 world, class_2338 markerPos) {
        // Both allays need a post; with zero or one fence post in range, no allay is spawned.
        List<class_2338> fences = findNearestFencePosts(world, markerPos, 2);
        if (fences.size() < 2) {
            return;
        }

        spawnLeashedAllay(world, fences.get(0), TAG_ALLAY_1);
        spawnLeashedAllay(world, fences.get(1), TAG_ALLAY_2);
    }

    private static void spawnLeashedAllay(class_5425 world, class_2338 fencePos, String tag) {
        class_3218 serverWorld = world.method_8410();
        // The tag includes the fence position, so the check below allows one allay per post.
        // Allays get no tick dedupe.
        String spawnTag = ProcessorSpawnUtil.markerTag(tag, fencePos);
        List<class_7298> existing = serverWorld.method_8390(
                class_7298.class,
                new class_238(fencePos).method_1014(2.0),
                a -> a.method_5752().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        class_7298 allay = class_1299.field_38384.method_5883(serverWorld);
        if (allay == null) {
            return;
        }

        // The spawn point is searched from the block given by fencePos.method_10084 rather than
        // from the fence block itself.
        class_2338 spawnPos = ProcessorSpawnUtil.findSpawnPos(world, fencePos.method_10084());
        allay.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                0.0f,
                0.0f
        );
        allay.method_5971();
        allay.method_5780(tag);
        allay.method_5780(spawnTag);
        serverWorld.method_8649(allay);

        // The knot is placed on the fence post itself after the allay has been added to the world,
        // and the allay is then attached to it with method_5954.
        class_1532 leashKnot = class_1532.method_6932(serverWorld, fencePos);
        allay.method_5954(leashKnot, true);
    }

    private static List<class_2338> findNearestFencePosts(class_5425 world, class_2338 markerPos, int maxCount) {
        List<class_2338> candidates = new ArrayList<>();
        // Scans a 13 x 7 x 13 box around the marker (radius 6 horizontally, 3 vertically), 1183
        // positions in all.
        for (int dx = -FENCE_SEARCH_RADIUS_XZ; dx <= FENCE_SEARCH_RADIUS_XZ; dx++) {
            for (int dy = -FENCE_SEARCH_RADIUS_Y; dy <= FENCE_SEARCH_RADIUS_Y; dy++) {
                for (int dz = -FENCE_SEARCH_RADIUS_XZ; dz <= FENCE_SEARCH_RADIUS_XZ; dz++) {
                    class_2338 scanPos = markerPos.method_10069(dx, dy, dz);
                    if (!isFencePost(world.method_8320(scanPos))) {
                        continue;
                    }
                    candidates.add(scanPos.method_10062());
                }
            }
        }

        // List.sort is stable, so equal distances keep scan order (lowest dx first, then dy, then
        // dz). Example: offset (2,0,1) scores 5 and offset (0,-1,3) scores 10, so the first is
        // picked first.
        candidates.sort(Comparator.comparingLong(pos -> squaredDistance(pos, markerPos)));
        if (candidates.size() <= maxCount) {
            return candidates;
        }
        // Returns a subList view of the sorted list that holds only the maxCount nearest posts.
        return candidates.subList(0, maxCount);
    }

    private static boolean isFencePost(class_2680 state) {
        // A position counts as a post when its block state is in the tag class_3481.field_16584.
        return state.method_26164(class_3481.field_16584);
    }

    private static long squaredDistance(class_2338 a, class_2338 b) {
        // The squares are summed in long: a difference of 50000 squares to 2,500,000,000, which is
        // past the int maximum.
        long dx = a.method_10263() - b.method_10263();
        long dy = a.method_10264() - b.method_10264();
        long dz = a.method_10260() - b.method_10260();
        return dx * dx + dy * dy + dz * dz;
    }

}
