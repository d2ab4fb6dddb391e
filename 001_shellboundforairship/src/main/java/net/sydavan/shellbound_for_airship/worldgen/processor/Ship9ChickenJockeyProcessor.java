/*
 * Turns chicken-jockey marker signs and trial spawners in a placed template into deferred spawns
 * of a helmeted zombie riding a chicken. It also writes the ship9 normal and ominous configs into
 * each trial spawner. method_15110 runs once per template block and never spawns directly: it
 * passes spawnChickenJockey and the block's position to ProcessorSpawnUtil.scheduleTaggedSpawn, so
 * the mobs are made later on the server world. spawnChickenJockey first checks difficulty, the
 * static RECENT_SPAWNS cache and existing tagged mobs, then tries the positions from
 * collectSpawnCandidates in order until one mount succeeds. RECENT_SPAWNS is static, so every
 * world and placement shares it.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1428;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.minecraft.class_5425;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

import org.slf4j.Logger;

public final class Ship9ChickenJockeyProcessor extends class_3491 {
    public static final Ship9ChickenJockeyProcessor INSTANCE = new Ship9ChickenJockeyProcessor();
    /**
     * The processor keeps no per-instance state, so one instance serves every placement. The unit
     * codec decodes any input to that instance, which is why TestHost can decode it from an empty
     * JSON object.
     */
    public static final MapCodec<Ship9ChickenJockeyProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * isChickenJockeyMarker accepts both spellings, and the ship9 test places one sign with each.
     */
    private static final String MARKER_LEGACY = "@chicken_jockie;";
    private static final String MARKER = "@chicken_jockey;";
    /**
     * Markers are scheduled under TAG and trial spawners under TAG_FALLBACK. Both kinds of spawn
     * still run spawnChickenJockey and stamp TAG on the mobs.
     */
    private static final String TAG = "ship9_chicken_jockey";
    private static final String TAG_FALLBACK = "ship9_chicken_jockey_fallback";
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship9/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship9/ominous";
    /**
     * Maps pos.method_10063() to the method_8510 value at the last successful spawn there. Expired
     * entries are pruned through cleanupSpawnCache at the start of every spawn attempt.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;
    /**
     * The search covers dx and dz from -5 to 5 and dy from +3 to -3. That is 11 by 11 by 7, or 847
     * positions tested per call.
     */
    private static final int SEARCH_RADIUS_XZ = 5;
    private static final int SEARCH_UP = 3;
    private static final int SEARCH_DOWN = 3;

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP9_CHICKEN_JOCKEY;
    }

    /**
     * Gets each template block's original entry and its current processed entry. What it returns
     * replaces the current entry, and null means nothing is placed.
     */
    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData) {
        if (ProcessorSpawnUtil.isSignBlock(original)) {
            if (current != null
                    && isChickenJockeyMarker(original)
                    && world instanceof class_5425 serverWorld) {
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.comp_1341(), TAG, Ship9ChickenJockeyProcessor::spawnChickenJockey);
            }
            // Null is returned for every sign, whether or not it is a marker. The ship9 test
            // checks that a "@pillager;" sign leaves air.
            return null;
        }
        // Unlike the sign check, which reads original, this check reads current, the entry as it
        // stands after earlier processing.
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            if (world instanceof class_5425 serverWorld) {
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.comp_1341(), TAG_FALLBACK, Ship9ChickenJockeyProcessor::spawnChickenJockey);
            }
            // The spawner block is kept but gets both resource configs. withConfigs falls back to
            // a default zombie config with a warning when a resource is missing or unparsable.
            return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
        }
        return current;
    }

    /**
     * Runs later from the scheduler with the anchor position. Three guards stop a repeat: a
     * successful spawn at the same key within DEDUPE_TICKS, a live zombie already carrying this
     * anchor's marker tag, and tagged chickens with nothing on them, which are removed rather than
     * reused.
     */
    private static void spawnChickenJockey(class_5425 world, class_2338 pos) {
        class_3218 serverWorld = world.method_8410();
        // The peaceful check returns before anything is written to RECENT_SPAWNS, so a skipped
        // spawn doesn't block a later one at the same spot.
        if (serverWorld.method_8407() == class_1267.field_5801) {
            LOGGER.warn("Ship9 chicken jockey skipped at {} because difficulty is PEACEFUL.", pos);
            return;
        }

        long now = serverWorld.method_8510();
        long key = pos.method_10063();
        // markerTag ties both mobs to this anchor position, so the zombie and chicken lookups
        // below only see mobs from this same marker.
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        // If DEDUPE_TICKS were 200, a spawn recorded at tick 1000 would block calls up to tick
        // 1199 and allow one from tick 1200.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // A tagged zombie found within the 6.0 growth of pos's box ends the call, even when its
        // cache entry has expired.
        List<class_1642> existingZombie = serverWorld.method_8390(
                class_1642.class,
                new class_238(pos).method_1014(6.0),
                zombie -> zombie.method_5752().contains(spawnTag)
        );
        if (!existingZombie.isEmpty()) {
            return;
        }

        // Tagged chickens with an empty method_5685() list are leftovers without a rider. The
        // ship9 test seeds one and expects it removed, with exactly one chicken remaining
        // afterwards.
        List<class_1428> staleChickens = serverWorld.method_8390(
                class_1428.class,
                new class_238(pos).method_1014(6.0),
                chicken -> chicken.method_5752().contains(spawnTag) && chicken.method_5685().isEmpty()
        );
        for (class_1428 stale : staleChickens) {
            stale.method_31472();
        }

        // Candidates are tried in collectSpawnCandidates order. A refused spawn or refused mount
        // undoes what was already added and moves on to the next candidate, and the first full
        // success records the key and returns.
        for (class_2338 spawnPos : collectSpawnCandidates(world, pos)) {
            class_1428 chicken = class_1299.field_6132.method_5883(serverWorld);
            class_1642 zombie = class_1299.field_6051.method_5883(serverWorld);
            // Creation doesn't depend on the position, so a failure here ends the whole call
            // instead of trying the next candidate.
            if (chicken == null || zombie == null) {
                LOGGER.warn("Ship9 chicken jockey entity creation failed at {}.", pos);
                return;
            }

            // The +0.5 offsets put the mob in the middle of the candidate column, and y is the
            // candidate's own level, standing on the block below.
            chicken.method_5808(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D, 0.0F, 0.0F);
            chicken.method_5971();
            // Both mobs carry the shared TAG and the per-anchor spawnTag, which the existence
            // checks above look for.
            chicken.method_5780(TAG);
            chicken.method_5780(spawnTag);

            // The ship9 test expects every spawned zombie to report method_6109(), to ride a
            // chicken, and to wear the leather helmet set below.
            zombie.method_7217(true);
            zombie.method_5808(spawnPos.method_10263() + 0.5D, spawnPos.method_10264(), spawnPos.method_10260() + 0.5D, 0.0F, 0.0F);
            zombie.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8267));
            zombie.method_5971();
            zombie.method_5780(TAG);
            zombie.method_5780(spawnTag);

            // The chicken is added first, so its failure needs no cleanup. If the zombie then
            // fails, the chicken added just before is removed so that no riderless tagged chicken
            // stays behind.
            if (!serverWorld.method_8649(chicken)) {
                continue;
            }
            if (!serverWorld.method_8649(zombie)) {
                chicken.method_31472();
                continue;
            }

            // A refused mount removes both added mobs before the next candidate, so no tagged pair
            // is left at a position that failed.
            if (!zombie.method_5873(chicken, true)) {
                LOGGER.warn("Ship9 chicken jockey ride mount failed at {} (anchor {}). Retrying another position.",
                        spawnPos, pos);
                zombie.method_31472();
                chicken.method_31472();
                continue;
            }

            // Only a completed mount starts the dedupe window, so failed attempts never block a
            // retry.
            RECENT_SPAWNS.put(key, now);
            LOGGER.info("Ship9 chicken jockey spawned at {} (anchor {}).", spawnPos, pos);
            return;
        }

        // Reached only when every candidate, including the findSpawnPos fallback, failed.
        LOGGER.warn("Ship9 chicken jockey spawn failed near {} (no valid position found).", pos);
    }

    /**
     * Returns an ordered set with no repeats. It holds the anchor first if it can be stood in,
     * then every standable position in the search box, and last findSpawnPos's result.
     * LinkedHashSet keeps that order, so the anchor, which the box scan finds again at dx=dy=dz=0,
     * appears once at the front.
     */
    private static Set<class_2338> collectSpawnCandidates(class_5425 world, class_2338 origin) {
        LinkedHashSet<class_2338> result = new LinkedHashSet<>();
        // When origin holds field_47336, the block the feature tests show as the trial spawner,
        // the anchor moves one block up. Otherwise the search would centre on the spawner block
        // itself.
        class_2338 anchor = world.method_8320(origin).method_27852(class_2246.field_47336) ? origin.method_10084() : origin;

        if (isSpawnCandidate(world, anchor)) {
            result.add(anchor.method_10062());
        }

        List<class_2338> nearbyCandidates = new ArrayList<>();
        // The scan runs from the top layer down, but the sort below sets the final order.
        // List.sort is stable, so equal keys keep this scan order.
        for (int dy = SEARCH_UP; dy >= -SEARCH_DOWN; dy--) {
            for (int dx = -SEARCH_RADIUS_XZ; dx <= SEARCH_RADIUS_XZ; dx++) {
                for (int dz = -SEARCH_RADIUS_XZ; dz <= SEARCH_RADIUS_XZ; dz++) {
                    class_2338 candidate = anchor.method_10069(dx, dy, dz);
                    if (isSpawnCandidate(world, candidate)) {
                        nearbyCandidates.add(candidate.method_10062());
                    }
                }
            }
        }

        // With the anchor at (0,64,0), candidate (1,65,0) scores 2+1=3, (2,64,2) scores 4 and
        // (0,63,0) scores 6, so that is the order they are tried in. Equal priorities go to the
        // smaller |dy| first.
        nearbyCandidates.sort(Comparator.comparingInt((class_2338 candidate) -> spawnPriority(anchor, candidate))
                .thenComparingInt(candidate -> Math.abs(candidate.method_10264() - anchor.method_10264())));
        result.addAll(nearbyCandidates);

        // If findSpawnPos returns a position already present, the set ignores it and the earlier
        // place stands.
        result.add(ProcessorSpawnUtil.findSpawnPos(world, anchor));
        return result;
    }

    private static boolean isChickenJockeyMarker(class_3499.class_3501 info) {
        return ProcessorSpawnUtil.isMarkerSign(info, MARKER)
                || ProcessorSpawnUtil.isMarkerSign(info, MARKER_LEGACY);
    }

    // Lower is better; positions below the anchor are penalized more heavily than those above.
    private static int spawnPriority(class_2338 anchor, class_2338 candidate) {
        int dx = Math.abs(candidate.method_10263() - anchor.method_10263());
        int dz = Math.abs(candidate.method_10260() - anchor.method_10260());
        int dy = candidate.method_10264() - anchor.method_10264();
        // Each block down costs 6 and each block up costs 2, so (0,-1,0) scores 6 and ties with
        // (3,0,3) and with (0,+3,0).
        int verticalPenalty = dy < 0 ? (-dy * 6) : (dy * 2);
        return verticalPenalty + dx + dz;
    }

    /**
     * A position qualifies when method_24794 accepts it, it lies inside the Y bounds below, the
     * block beneath passes method_26206 facing field_11036, and both the feet and head positions
     * pass canOccupy.
     */
    private static boolean isSpawnCandidate(class_5425 world, class_2338 pos) {
        if (!world.method_8410().method_24794(pos)) {
            return false;
        }
        int minY = world.method_8410().method_31607() + 1;
        int maxY = world.method_8410().method_31600() - 1;
        // If method_31607() were -64 and method_31600() 320, y would have to lie in -63..318. That
        // leaves the head block at y+1 no higher than 319.
        if (pos.method_10264() < minY || pos.method_10264() >= maxY) {
            return false;
        }

        class_2338 below = pos.method_10074();
        class_2338 head = pos.method_10084();
        class_2680 belowState = world.method_8320(below);
        class_2680 feetState = world.method_8320(pos);
        class_2680 headState = world.method_8320(head);

        if (!belowState.method_26206(world, below, class_2350.field_11036)) {
            return false;
        }
        // canOccupy is applied to the feet and then to the head, so a candidate needs two free
        // blocks stacked above a solid floor.
        if (!canOccupy(world, pos, feetState)) {
            return false;
        }
        return canOccupy(world, head, headState);
    }

    private static boolean canOccupy(class_5425 world, class_2338 pos, class_2680 state) {
        return state.method_26227().method_15769() && state.method_26220(world, pos).method_1110();
    }

}
