/*
 * Turns marker signs and trial spawners in a ship9 structure template into a scheduled spawn of a
 * baby zombie riding a chicken. During placement, processBlock passes spawnChickenJockey as the
 * callback to ProcessorSpawnUtil.scheduleTaggedSpawn. That callback dedupes through the static
 * RECENT_SPAWNS map and through entity tags, then tries each position from collectSpawnCandidates
 * in order until a pair is spawned and mounted. Candidates are ranked by spawnPriority and
 * filtered by isSpawnCandidate. RECENT_SPAWNS is shared by every call in the process.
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

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

import org.slf4j.Logger;

public final class Ship9ChickenJockeyProcessor extends StructureProcessor {
    /**
     * The processor has no fields, so the unit codec writes nothing and always decodes to this
     * single instance.
     */
    public static final Ship9ChickenJockeyProcessor INSTANCE = new Ship9ChickenJockeyProcessor();
    public static final MapCodec<Ship9ChickenJockeyProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Both spellings are accepted as markers by isChickenJockeyMarker.
     */
    private static final String MARKER_LEGACY = "@chicken_jockie;";
    private static final String MARKER = "@chicken_jockey;";
    /**
     * Signs schedule under TAG and trial spawners under TAG_FALLBACK. TAG is also added to every
     * spawned chicken and zombie.
     */
    private static final String TAG = "ship9_chicken_jockey";
    private static final String TAG_FALLBACK = "ship9_chicken_jockey_fallback";
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship9/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship9/ominous";
    /**
     * Maps a packed anchor position to the game time of its last successful spawn.
     * cleanupSpawnCache prunes it before each lookup.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;
    /**
     * The scan covers an 11 by 11 area on 7 levels (3 up, 3 down), which is 847 positions around
     * the anchor.
     */
    private static final int SEARCH_RADIUS_XZ = 5;
    private static final int SEARCH_UP = 3;
    private static final int SEARCH_DOWN = 3;

    @Override
    protected StructureProcessorType<?> getType() {
        return ModProcessors.SHIP9_CHICKEN_JOCKEY.get();
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo processBlock(LevelReader world, BlockPos pos, BlockPos pivot,
                                                             StructureTemplate.StructureBlockInfo original,
                                                             StructureTemplate.StructureBlockInfo current,
                                                             StructurePlaceSettings placementData) {
        // The sign test reads the template's original block. Returning null drops every sign from
        // placement, whether or not it carries a marker.
        if (ProcessorSpawnUtil.isSignBlock(original)) {
            if (current != null
                    && isChickenJockeyMarker(original)
                    && world instanceof ServerLevelAccessor serverWorld) {
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.pos(), TAG, Ship9ChickenJockeyProcessor::spawnChickenJockey);
            }
            return null;
        }
        // Trial spawners are tested on the already-processed block. They get a fallback spawn and
        // keep their block, with the normal and ominous configs swapped in.
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            if (world instanceof ServerLevelAccessor serverWorld) {
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, current.pos(), TAG_FALLBACK, Ship9ChickenJockeyProcessor::spawnChickenJockey);
            }
            return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
        }
        return current;
    }

    private static void spawnChickenJockey(ServerLevelAccessor world, BlockPos pos) {
        ServerLevel serverWorld = world.getLevel();
        // No RECENT_SPAWNS entry is written here, so a later call at the same anchor can still
        // spawn once difficulty changes.
        if (serverWorld.getDifficulty() == Difficulty.PEACEFUL) {
            LOGGER.warn("Ship9 chicken jockey skipped at {} because difficulty is PEACEFUL.", pos);
            return;
        }

        long now = serverWorld.getGameTime();
        long key = pos.asLong();
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        // If a spawn was recorded at time T, any call before T plus DEDUPE_TICKS returns early.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // The per-anchor tag also blocks a second jockey when the map has no entry, for example
        // after pruning. The search box is the anchor block grown by 6 in every direction.
        List<Zombie> existingZombie = serverWorld.getEntitiesOfClass(
                Zombie.class,
                new AABB(pos).inflate(6.0),
                zombie -> zombie.getTags().contains(spawnTag)
        );
        if (!existingZombie.isEmpty()) {
            return;
        }

        // A tagged chicken with no rider is discarded before a new pair is made.
        List<Chicken> staleChickens = serverWorld.getEntitiesOfClass(
                Chicken.class,
                new AABB(pos).inflate(6.0),
                chicken -> chicken.getTags().contains(spawnTag) && chicken.getPassengers().isEmpty()
        );
        for (Chicken stale : staleChickens) {
            stale.discard();
        }

        // Candidates are tried in insertion order, and the first fully mounted pair ends the
        // method.
        for (BlockPos spawnPos : collectSpawnCandidates(world, pos)) {
            Chicken chicken = EntityType.CHICKEN.create(serverWorld);
            Zombie zombie = EntityType.ZOMBIE.create(serverWorld);
            // A failed create aborts the whole attempt instead of moving on to the next candidate.
            if (chicken == null || zombie == null) {
                LOGGER.warn("Ship9 chicken jockey entity creation failed at {}.", pos);
                return;
            }

            chicken.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, 0.0F, 0.0F);
            chicken.setPersistenceRequired();
            chicken.addTag(TAG);
            chicken.addTag(spawnTag);

            zombie.setBaby(true);
            zombie.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, 0.0F, 0.0F);
            zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
            zombie.setPersistenceRequired();
            zombie.addTag(TAG);
            zombie.addTag(spawnTag);

            // The chicken is added first. If the zombie cannot be added, the chicken is removed so
            // no riderless chicken remains.
            if (!serverWorld.addFreshEntity(chicken)) {
                continue;
            }
            if (!serverWorld.addFreshEntity(zombie)) {
                chicken.discard();
                continue;
            }

            // The forced ride can still fail. In that case both entities are discarded and the
            // next position is tried.
            if (!zombie.startRiding(chicken, true)) {
                LOGGER.warn("Ship9 chicken jockey ride mount failed at {} (anchor {}). Retrying another position.",
                        spawnPos, pos);
                zombie.discard();
                chicken.discard();
                continue;
            }

            // Only a successful mount records the anchor for deduping.
            RECENT_SPAWNS.put(key, now);
            LOGGER.info("Ship9 chicken jockey spawned at {} (anchor {}).", spawnPos, pos);
            return;
        }

        // No entry is recorded here, so a later call may try again.
        LOGGER.warn("Ship9 chicken jockey spawn failed near {} (no valid position found).", pos);
    }

    private static Set<BlockPos> collectSpawnCandidates(ServerLevelAccessor world, BlockPos origin) {
        LinkedHashSet<BlockPos> result = new LinkedHashSet<>();
        // On the fallback path the origin is the trial spawner itself, so the search starts one
        // block above it.
        BlockPos anchor = world.getBlockState(origin).is(Blocks.TRIAL_SPAWNER) ? origin.above() : origin;

        // The insertion-ordered set keeps the anchor first and drops it when the scan finds it
        // again.
        if (isSpawnCandidate(world, anchor)) {
            result.add(anchor.immutable());
        }

        List<BlockPos> nearbyCandidates = new ArrayList<>();
        for (int dy = SEARCH_UP; dy >= -SEARCH_DOWN; dy--) {
            for (int dx = -SEARCH_RADIUS_XZ; dx <= SEARCH_RADIUS_XZ; dx++) {
                for (int dz = -SEARCH_RADIUS_XZ; dz <= SEARCH_RADIUS_XZ; dz++) {
                    BlockPos candidate = anchor.offset(dx, dy, dz);
                    if (isSpawnCandidate(world, candidate)) {
                        nearbyCandidates.add(candidate.immutable());
                    }
                }
            }
        }

        // Example: a candidate one block up and two blocks east scores 2 + 2 = 4, while one
        // directly below scores 6, so the upper spot is tried first. Ties go to the smaller
        // vertical distance.
        nearbyCandidates.sort(Comparator.comparingInt((BlockPos candidate) -> spawnPriority(anchor, candidate))
                .thenComparingInt(candidate -> Math.abs(candidate.getY() - anchor.getY())));
        result.addAll(nearbyCandidates);

        // The last resort is whatever findSpawnPos picks with the darkest light preference. A
        // duplicate of an earlier candidate is ignored by the set.
        result.add(ProcessorSpawnUtil.findSpawnPos(
                world,
                anchor,
                ProcessorSpawnUtil.LightPreference.DARKEST
        ));
        return result;
    }

    private static boolean isChickenJockeyMarker(StructureTemplate.StructureBlockInfo info) {
        return ProcessorSpawnUtil.isMarkerSign(info, MARKER)
                || ProcessorSpawnUtil.isMarkerSign(info, MARKER_LEGACY);
    }

    // Lower is better; positions below the anchor are penalized more heavily than those above.
    private static int spawnPriority(BlockPos anchor, BlockPos candidate) {
        int dx = Math.abs(candidate.getX() - anchor.getX());
        int dz = Math.abs(candidate.getZ() - anchor.getZ());
        int dy = candidate.getY() - anchor.getY();
        // Example: dy = -2 gives 12 and dy = +2 gives 4, then dx and dz are added one per block.
        int verticalPenalty = dy < 0 ? (-dy * 6) : (dy * 2);
        return verticalPenalty + dx + dz;
    }

    private static boolean isSpawnCandidate(ServerLevelAccessor world, BlockPos pos) {
        if (!world.getLevel().isInWorldBounds(pos)) {
            return false;
        }
        // These limits keep both the supporting block below and the head block above inside the
        // build range.
        int minY = world.getLevel().getMinBuildHeight() + 1;
        int maxY = world.getLevel().getMaxBuildHeight() - 1;
        if (pos.getY() < minY || pos.getY() >= maxY) {
            return false;
        }

        BlockPos below = pos.below();
        BlockPos head = pos.above();
        BlockState belowState = world.getBlockState(below);
        BlockState feetState = world.getBlockState(pos);
        BlockState headState = world.getBlockState(head);

        // The block underneath must have a sturdy top face to stand on.
        if (!belowState.isFaceSturdy(world, below, Direction.UP)) {
            return false;
        }
        // The feet and head blocks both need to be free, which gives two blocks of clearance for
        // the stacked mobs.
        if (!canOccupy(world, pos, feetState)) {
            return false;
        }
        return canOccupy(world, head, headState);
    }

    private static boolean canOccupy(ServerLevelAccessor world, BlockPos pos, BlockState state) {
        // A block counts as free only if it has no fluid and an empty collision shape.
        return state.getFluidState().isEmpty() && state.getCollisionShape(world, pos).isEmpty();
    }

}
