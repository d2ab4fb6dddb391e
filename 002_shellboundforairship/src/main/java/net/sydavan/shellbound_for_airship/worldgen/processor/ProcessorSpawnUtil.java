/*
 * Shared helpers for structure processors that turn marker signs into deferred mob spawns. They
 * recognise sign blocks in template data, read and normalise the first sign line, and match it
 * case-insensitively against a marker. They also find a standable spawn spot near a point, prune a
 * position-to-tick dedupe cache, and hand spawn actions to DeferredStructureSpawnScheduler under a
 * key built from a tag and the position.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

final class ProcessorSpawnUtil {
    /**
     * Age in ticks after which cleanupSpawnCache drops an entry.
     */
    static final long DEFAULT_DEDUPE_TICKS = 200L;

    /**
     * The spawn search box is 7 by 7 horizontally and runs from 2 blocks above the start to 12
     * below; the fallback walks 16 blocks straight down.
     */
    private static final int SEARCH_RADIUS_XZ = 3;
    private static final int SEARCH_UP = 2;
    private static final int SEARCH_DOWN = 12;
    private static final int FALLBACK_DOWN_STEPS = 16;

    private ProcessorSpawnUtil() {
    }

    /**
     * A block counts as a sign either by its block type or by carrying sign text in its NBT:
     * front/back compounds or a Text1 string. Null info gives false.
     */
    static boolean isSignBlock(StructureTemplate.StructureBlockInfo info) {
        if (info == null) {
            return false;
        }

        if (info.state().getBlock() instanceof SignBlock) {
            return true;
        }

        CompoundTag nbt = info.nbt();
        if (nbt == null) {
            return false;
        }

        return nbt.contains("front_text", Tag.TAG_COMPOUND)
                || nbt.contains("back_text", Tag.TAG_COMPOUND)
                || nbt.contains("Text1", Tag.TAG_STRING);
    }

    /**
     * Tries the front side, then the back side, then Text1, returning the first non-empty
     * normalised line, or "" when none exists.
     */
    static String getFirstSignLine(StructureTemplate.StructureBlockInfo info) {
        if (!isSignBlock(info) || info.nbt() == null) {
            return "";
        }

        CompoundTag nbt = info.nbt();
        String frontLine = extractSignLine(nbt, "front_text");
        if (!frontLine.isEmpty()) {
            return frontLine;
        }

        String backLine = extractSignLine(nbt, "back_text");
        if (!backLine.isEmpty()) {
            return backLine;
        }

        if (nbt.contains("Text1", Tag.TAG_STRING)) {
            return normalizeSignLine(nbt.getString("Text1"));
        }
        return "";
    }

    /**
     * The marker must not be null. When the first line does not match, the whole NBT text is
     * searched, so the marker may sit on any line or side.
     */
    static boolean isMarkerSign(StructureTemplate.StructureBlockInfo info, String marker) {
        String normalizedMarker = marker.toLowerCase(Locale.ROOT);

        String line = getFirstSignLine(info);
        if (containsNormalizedMarker(line, normalizedMarker)) {
            return true;
        }

        if (info == null || info.nbt() == null) {
            return false;
        }

        // Fallback: search the whole NBT text for the marker.
        String nbtText = info.nbt().toString().toLowerCase(Locale.ROOT);
        return containsNormalizedMarker(nbtText, normalizedMarker);
    }

    static boolean isTrialSpawner(StructureTemplate.StructureBlockInfo info) {
        return info != null && info.state().is(Blocks.TRIAL_SPAWNER);
    }

    static BlockPos findSpawnPos(ServerLevelAccessor world, BlockPos start) {
        return findSpawnPos(world, start, LightPreference.ANY);
    }

    /**
     * Keeps the best standable spot in the box, scanning from the top layer down, so on a full tie
     * the earlier and higher candidate stays. If none is found, the search walks straight down; if
     * that also fails, start is returned even though it may not be standable.
     */
    static BlockPos findSpawnPos(ServerLevelAccessor world, BlockPos start, LightPreference lightPreference) {
        BlockPos bestPos = null;
        int bestDistance = Integer.MAX_VALUE;
        // These sentinels make the first candidate always win: any real light is below MAX_VALUE
        // for DARKEST, above MIN_VALUE for BRIGHTEST, and any distance is below the initial
        // bestDistance.
        int bestLight = lightPreference == LightPreference.DARKEST
            ? Integer.MAX_VALUE
            : Integer.MIN_VALUE;

        for (int dy = SEARCH_UP; dy >= -SEARCH_DOWN; dy--) {
            for (int dx = -SEARCH_RADIUS_XZ; dx <= SEARCH_RADIUS_XZ; dx++) {
                for (int dz = -SEARCH_RADIUS_XZ; dz <= SEARCH_RADIUS_XZ; dz++) {
                    BlockPos candidate = start.offset(dx, dy, dz);
                    if (!isSpawnCandidate(world, candidate)) {
                        continue;
                    }

                    // Manhattan distance, so (1,-1,0) scores 2.
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    int light = world.getLevel().getMaxLocalRawBrightness(candidate);
                    if (isBetterCandidate(distance, light, bestDistance, bestLight, lightPreference)) {
                        bestPos = candidate.immutable();
                        bestDistance = distance;
                        bestLight = light;
                    }
                }
            }
        }

        if (bestPos != null) {
            return bestPos;
        }

        BlockPos.MutableBlockPos cursor = start.mutable();
        for (int i = 0; i < FALLBACK_DOWN_STEPS; i++) {
            if (isSpawnCandidate(world, cursor)) {
                return cursor.immutable();
            }
            cursor.move(Direction.DOWN);
        }

        return start;
    }

    /**
     * Removes entries older than dedupeTicks. With now=1000 and 200, an entry stamped 799 (age
     * 201) goes, while one stamped 800 (age 200) stays.
     */
    static void cleanupSpawnCache(Long2LongOpenHashMap cache, long now, long dedupeTicks) {
        if (cache.isEmpty()) {
            return;
        }

        var iterator = cache.long2LongEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            if (now - entry.getLongValue() > dedupeTicks) {
                iterator.remove();
            }
        }
    }

    /**
     * Appends the packed position to the tag, so every block position yields its own key, for
     * example "ship10_evoker_" followed by that long.
     */
    static String markerTag(String baseTag, BlockPos pos) {
        return baseTag + "_" + pos.asLong();
    }

    /**
     * The action runs later, with the world and position the scheduler passes to it.
     */
    static void scheduleSpawn(ServerLevelAccessor world, BlockPos pos, String uniqueKey, SpawnAction action) {
        DeferredStructureSpawnScheduler.schedule(world.getLevel(), uniqueKey, pos, (serverWorld, spawnPos) -> action.run(serverWorld, spawnPos));
    }

    static void scheduleTaggedSpawn(ServerLevelAccessor world, BlockPos pos, String baseTag, SpawnAction action) {
        scheduleSpawn(world, pos, markerTag(baseTag, pos), action);
    }

    /**
     * Reads the first entry of the side's "messages" list and returns "" if the side, the list or
     * its first entry is missing.
     */
    private static String extractSignLine(CompoundTag rootTag, String sideKey) {
        if (!rootTag.contains(sideKey, Tag.TAG_COMPOUND)) {
            return "";
        }

        CompoundTag sideTag = rootTag.getCompound(sideKey);
        if (!sideTag.contains("messages", Tag.TAG_LIST)) {
            return "";
        }

        ListTag messages = sideTag.getList("messages", Tag.TAG_STRING);
        if (messages.isEmpty()) {
            return "";
        }

        return normalizeSignLine(messages.getString(0));
    }

    private static String normalizeSignLine(String rawLine) {
        if (rawLine == null || rawLine.isBlank()) {
            return "";
        }

        String line = rawLine.trim();
        int textIndex = line.indexOf("\"text\":\"");
        if (textIndex >= 0) {
            int start = textIndex + "\"text\":\"".length();
            int end = line.indexOf('\"', start);
            if (end > start) {
                return line.substring(start, end);
            }
        }

        // The length check stops a lone quote, which both starts and ends with a quote, from
        // reaching substring(1, 0).
        if (line.startsWith("\"") && line.endsWith("\"") && line.length() >= 2) {
            line = line.substring(1, line.length() - 1);
        }

        return line.replace("\\\"", "\"");
    }

    private static boolean containsNormalizedMarker(String source, String normalizedMarker) {
        if (source == null || source.isEmpty() || normalizedMarker.isEmpty()) {
            return false;
        }

        String normalizedSource = source.toLowerCase(Locale.ROOT);
        if (normalizedSource.contains(normalizedMarker)) {
            return true;
        }

        if (normalizedMarker.endsWith(";")) {
            return normalizedSource.contains(normalizedMarker.substring(0, normalizedMarker.length() - 1));
        }

        return false;
    }

    /**
     * Standable means: inside the world, with a sturdy top face below, and with the feet and head
     * cells free of fluid and collision.
     */
    private static boolean isSpawnCandidate(ServerLevelAccessor world, BlockPos pos) {
        if (!world.getLevel().isInWorldBounds(pos)) {
            return false;
        }
        int minY = world.getLevel().getMinBuildHeight() + 1;
        int maxY = world.getLevel().getMaxBuildHeight() - 1;
        // The Y range keeps both the block below and the head cell within build height.
        if (pos.getY() < minY || pos.getY() >= maxY) {
            return false;
        }

        BlockPos below = pos.below();
        BlockPos head = pos.above();

        BlockState belowState = world.getBlockState(below);
        BlockState feetState = world.getBlockState(pos);
        BlockState headState = world.getBlockState(head);

        if (!belowState.isFaceSturdy(world, below, Direction.UP)) {
            return false;
        }
        if (!canOccupy(world, pos, feetState)) {
            return false;
        }
        return canOccupy(world, head, headState);
    }

    /**
     * A cell is free when it holds no fluid and its collision shape is empty, so grass passes but
     * water or a slab does not.
     */
    private static boolean canOccupy(ServerLevelAccessor world, BlockPos pos, BlockState state) {
        return state.getFluidState().isEmpty() && state.getCollisionShape(world, pos).isEmpty();
    }

    /**
     * DARKEST prefers lower light and BRIGHTEST higher light, with distance breaking ties; ANY
     * looks only at distance. The comparisons are strict, so equal candidates never replace the
     * current best.
     */
    private static boolean isBetterCandidate(
        int distance,
        int light,
        int bestDistance,
        int bestLight,
        LightPreference lightPreference
    ) {
        if (lightPreference == LightPreference.DARKEST) {
            return light < bestLight || (light == bestLight && distance < bestDistance);
        }

        if (lightPreference == LightPreference.BRIGHTEST) {
            return light > bestLight || (light == bestLight && distance < bestDistance);
        }

        return distance < bestDistance;
    }

    enum LightPreference {
        ANY,
        BRIGHTEST,
        DARKEST
    }

    @FunctionalInterface
    interface SpawnAction {
        void run(ServerLevelAccessor world, BlockPos pos);
    }
}
