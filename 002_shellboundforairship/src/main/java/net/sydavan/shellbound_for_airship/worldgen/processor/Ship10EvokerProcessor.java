/*
 * Structure processor that drops sign blocks from placed templates and, for a sign whose text
 * holds "@evoker;", schedules spawns at the sign's placed position. Each scheduled action spawns a
 * persistent evoker at the darkest standable spot nearby, then leashes two allays to the two
 * nearest fences. Repeat spawns are prevented by a static position-to-tick cache for the evoker
 * and by looking for entities already carrying position-based tags.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship10EvokerProcessor extends StructureProcessor {
    /**
     * The processor has no settings, so one shared instance and a unit codec serve every use.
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
     * Maps a packed marker position to the game tick of its last evoker spawn. It is static and
     * keyed only by position, so it is shared across all placements.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();

    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    @Override
    protected StructureProcessorType<?> getType() {
        return ModProcessors.SHIP10_EVOKER.get();
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo processBlock(
            LevelReader world,
            BlockPos pos,
            BlockPos pivot,
            StructureTemplate.StructureBlockInfo original,
            StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings placementData
    ) {
        // The check runs on the template's original data, so a sign is still recognised even if an
        // earlier processor changed the current block; all non-sign blocks pass through unchanged.
        if (!ProcessorSpawnUtil.isSignBlock(original)) {
            return current;
        }

        // A null current means an earlier processor already removed the block, so it stays removed
        // and nothing is scheduled.
        if (current == null) {
            return null;
        }

        // Signs without the marker return null as well, so no sign block from the template is ever
        // placed.
        if (!ProcessorSpawnUtil.isMarkerSign(original, MARKER)) {
            return null;
        }

        // Spawning needs a server level; without one, the sign is still dropped but nothing is
        // scheduled.
        if (!(world instanceof ServerLevelAccessor serverWorld)) {
            return null;
        }

        // current.pos() is the sign's position after the template's rotation and offset, and it
        // serves both as the spawn anchor and as part of the scheduler key.
        ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.pos(), TAG_EVOKER, (scheduledWorld, scheduledPos) -> {
            spawnEvoker(scheduledWorld, scheduledPos);
            spawnLeashedAllays(scheduledWorld, scheduledPos);
        });
        return null;
    }

    private static void spawnEvoker(ServerLevelAccessor world, BlockPos pos) {
        ServerLevel serverWorld = world.getLevel();
        long now = serverWorld.getGameTime();
        long key = pos.asLong();
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG_EVOKER, pos);

        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        // After cleanup only entries up to 200 ticks old remain. The strict comparison lets an
        // entry exactly 200 ticks old pass, so with now=1200 a stamp of 1000 does not block.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // Looks for an evoker carrying this marker's tag in the marker's block, grown by 1.5 on
        // every side.
        List<Evoker> existing = serverWorld.getEntitiesOfClass(
                Evoker.class,
            new AABB(pos).inflate(1.5),
            entity -> entity.getTags().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        Evoker evoker = EntityType.EVOKER.create(serverWorld);
        if (evoker == null) {
            return;
        }

        BlockPos spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos, ProcessorSpawnUtil.LightPreference.DARKEST);
        // Adding 0.5 centres the mob on the block, and Y is the block's floor, so it stands on the
        // sturdy block below.
        evoker.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0F, 0.0F);
        evoker.setPersistenceRequired();
        evoker.addTag(TAG_EVOKER);
        evoker.addTag(spawnTag);

        serverWorld.addFreshEntity(evoker);
        RECENT_SPAWNS.put(key, now);
    }

    /**
     * Runs even when the evoker was skipped; each allay has its own tag check. Nothing spawns
     * unless at least two fences are in range.
     */
    private static void spawnLeashedAllays(ServerLevelAccessor world, BlockPos markerPos) {
        List<BlockPos> fences = findNearestFencePosts(world, markerPos, 2);
        if (fences.size() < 2) {
            return;
        }

        spawnLeashedAllay(world, fences.get(0), TAG_ALLAY_1);
        spawnLeashedAllay(world, fences.get(1), TAG_ALLAY_2);
    }

    /**
     * Skips the spawn if an allay tagged for this fence is within 2 blocks of it. Otherwise it
     * spawns a persistent allay at the brightest standable spot searched from just above the
     * fence, then ties its leash to that fence.
     */
    private static void spawnLeashedAllay(ServerLevelAccessor world, BlockPos fencePos, String tag) {
        ServerLevel serverWorld = world.getLevel();
        String spawnTag = ProcessorSpawnUtil.markerTag(tag, fencePos);

        List<Allay> existing = serverWorld.getEntitiesOfClass(
                Allay.class,
                new AABB(fencePos).inflate(2.0),
                allay -> allay.getTags().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        Allay allay = EntityType.ALLAY.create(serverWorld);
        if (allay == null) {
            return;
        }

        BlockPos spawnPos = ProcessorSpawnUtil.findSpawnPos(
            world,
            fencePos.above(),
            ProcessorSpawnUtil.LightPreference.BRIGHTEST
        );
        allay.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0F, 0.0F);
        allay.setPersistenceRequired();
        allay.addTag(tag);
        allay.addTag(spawnTag);

        serverWorld.addFreshEntity(allay);

        // Reuses a knot already on the fence, so repeated runs do not stack knots.
        LeashFenceKnotEntity leashKnot = LeashFenceKnotEntity.getOrCreateKnot(serverWorld, fencePos);
        // Passing true also sends the leash update to clients.
        allay.setLeashedTo(leashKnot, true);
    }

    /**
     * Scans a 13 by 7 by 13 box around the marker and returns up to maxCount fences, nearest
     * first. The sort is stable, so equal distances keep scan order (dx, then dy, then dz). For
     * example, fences at offsets (1,0,0) and (0,0,-2) come out in that order (squared distances 1
     * and 4).
     */
    private static List<BlockPos> findNearestFencePosts(ServerLevelAccessor world, BlockPos markerPos, int maxCount) {
        List<BlockPos> candidates = new ArrayList<>();

        for (int dx = -FENCE_SEARCH_RADIUS_XZ; dx <= FENCE_SEARCH_RADIUS_XZ; dx++) {
            for (int dy = -FENCE_SEARCH_RADIUS_Y; dy <= FENCE_SEARCH_RADIUS_Y; dy++) {
                for (int dz = -FENCE_SEARCH_RADIUS_XZ; dz <= FENCE_SEARCH_RADIUS_XZ; dz++) {
                    BlockPos scanPos = markerPos.offset(dx, dy, dz);
                    if (isFencePost(world.getBlockState(scanPos))) {
                        candidates.add(scanPos.immutable());
                    }
                }
            }
        }

        candidates.sort(Comparator.comparingLong(pos -> squaredDistance(pos, markerPos)));

        if (candidates.size() <= maxCount) {
            return candidates;
        }

        return candidates.subList(0, maxCount);
    }

    private static boolean isFencePost(BlockState state) {
        // Any block in the fences tag counts.
        return state.is(BlockTags.FENCES);
    }

    /**
     * Squared Euclidean distance is enough for ordering and avoids a square root; the products are
     * taken in long.
     */
    private static long squaredDistance(BlockPos a, BlockPos b) {
        long dx = a.getX() - b.getX();
        long dy = a.getY() - b.getY();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz;
    }
}
