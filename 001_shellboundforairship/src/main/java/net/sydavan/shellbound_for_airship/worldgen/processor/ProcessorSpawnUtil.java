/*
 * Provides helpers for structure processors. They read the first entry of the "messages" list
 * under an info's "front_text" NBT to find marker text, identify trial spawner blocks, and pick a
 * nearby spawn position. They also prune a timestamp cache and hand spawn actions to
 * `DeferredStructureSpawnScheduler`. Actions scheduled here do not run during the processor call;
 * they run later on the tick of the world returned by `method_8410`.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2478;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3499;
import net.minecraft.class_5425;
import net.minecraft.class_7923;

final class ProcessorSpawnUtil {
    /**
     * Default age, in ticks, that `cleanupSpawnCache` callers can pass as its dedupeTicks.
     */
    static final long DEFAULT_DEDUPE_TICKS = 200L;

    private ProcessorSpawnUtil() {
    }

    static boolean isSignBlock(class_3499.class_3501 info) {
        return info != null && info.comp_1342().method_26204() instanceof class_2478;
    }

    /**
     * Returns "" rather than null when the block fails `isSignBlock`, has no NBT, lacks front_text
     * or messages, or has an empty list, so callers can use the result directly.
     */
    static String getFirstSignLine(class_3499.class_3501 info) {
        if (!isSignBlock(info) || info.comp_1343() == null) {
            return "";
        }

        class_2487 nbt = info.comp_1343();
        if (!nbt.method_10545("front_text")) {
            return "";
        }
        class_2487 front = nbt.method_10562("front_text");
        if (!front.method_10545("messages")) {
            return "";
        }

        class_2499 messages = front.method_10554("messages", class_2520.field_33258);
        return messages.isEmpty() ? "" : messages.method_10608(0);
    }

    static boolean isMarkerSign(class_3499.class_3501 info, String marker) {
        // A substring match, so a marker inside longer first-line text still counts.
        return getFirstSignLine(info).contains(marker);
    }

    static boolean isTrialSpawner(class_3499.class_3501 info) {
        if (info == null) {
            return false;
        }
        if (info.comp_1342().method_27852(class_2246.field_47336)) {
            return true;
        }
        // This fallback compares the string from the `class_7923.field_41175` lookup, for blocks
        // that fail the direct `field_47336` check.
        return "trial_spawner".equals(class_7923.field_41175.method_10221(info.comp_1342().method_26204()).method_12832());
    }

    /**
     * Checks six positions, from start down to five blocks below it. It returns the first position
     * where its own `method_26215` is true and the one below's is false, and returns start if none
     * matches; with start at y=70 and a match at y=67, y=67 is returned.
     */
    static class_2338 findSpawnPos(class_5425 world, class_2338 start) {
        class_2338.class_2339 cursor = start.method_25503();
        for (int i = 0; i < 6; i++) {
            class_2338 below = cursor.method_10074();
            if (!world.method_8320(below).method_26215() && world.method_8320(cursor).method_26215()) {
                return cursor.method_10062();
            }
            cursor.method_10101(below);
        }
        return start;
    }

    /**
     * Removes entries whose value is more than dedupeTicks before now. With now=1000 and
     * dedupeTicks=200, 799 is dropped and 800 kept; removal goes through the iterator so the map
     * can change mid-loop.
     */
    static void cleanupSpawnCache(Long2LongOpenHashMap cache, long now, long dedupeTicks) {
        if (cache.isEmpty()) {
            return;
        }
        ObjectIterator<Long2LongMap.Entry> iterator = cache.long2LongEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2LongMap.Entry entry = iterator.next();
            if (now - entry.getLongValue() > dedupeTicks) {
                iterator.remove();
            }
        }
    }

    static String markerTag(String baseTag, class_2338 pos) {
        // Appending the `method_10063` value gives the same base tag distinct keys at different
        // positions.
        return baseTag + "_" + pos.method_10063();
    }

    /**
     * The `class_3218` passed at tick time is handed to the action as its `class_5425` argument.
     */
    static void scheduleSpawn(class_5425 world, class_2338 pos, String uniqueKey, SpawnAction action) {
        DeferredStructureSpawnScheduler.schedule(
                world.method_8410(),
                uniqueKey,
                pos,
                (serverWorld, spawnPos) -> action.run(serverWorld, spawnPos)
        );
    }

    /**
     * A second request with the same baseTag and pos, made before the first has run, is dropped by
     * the scheduler.
     */
    static void scheduleTaggedSpawn(class_5425 world, class_2338 pos, String baseTag, SpawnAction action) {
        scheduleSpawn(world, pos, markerTag(baseTag, pos), action);
    }

    @FunctionalInterface
    interface SpawnAction {
        void run(class_5425 world, class_2338 pos);
    }
}
