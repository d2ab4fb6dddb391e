/*
 * Queues spawn tasks per dimension and runs them later on the server thread, after each server
 * tick. Calling register once hooks the tick listener, and schedule adds work. Each tick drains at
 * most 128 tasks per level. A task whose dimension-plus-key is already pending is dropped until
 * the earlier one has run.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class DeferredStructureSpawnScheduler {
    private static final int MAX_TASKS_PER_TICK = 128;

    private static final Map<ResourceKey<Level>, Queue<ScheduledSpawn>> QUEUES = new ConcurrentHashMap<>();
    private static final Set<String> PENDING_KEYS = ConcurrentHashMap.newKeySet();

    /**
     * Keeps repeated register calls from adding a second tick listener.
     */
    private static boolean registered;

    private DeferredStructureSpawnScheduler() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.addListener(DeferredStructureSpawnScheduler::onServerTick);
    }

    static void schedule(ServerLevel world, String uniqueKey, BlockPos pos, SpawnTask task) {
        // The dimension id is prefixed, so one key can be pending in several dimensions at once,
        // e.g. "minecraft:overworld|abc".
        String pendingKey = world.dimension().location() + "|" + uniqueKey;
        // Set.add returns false while the same key is still queued, so the duplicate request is
        // ignored.
        if (!PENDING_KEYS.add(pendingKey)) {
            return;
        }

        // compute creates the queue and appends to it in one atomic step for this dimension.
        QUEUES.compute(world.dimension(), (ignored, queue) -> {
            Queue<ScheduledSpawn> target = queue == null ? new ConcurrentLinkedQueue<>() : queue;
            target.add(new ScheduledSpawn(pendingKey, pos.immutable(), task));
            return target;
        });
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        for (ServerLevel level : event.getServer().getAllLevels()) {
            drainQueue(level);
        }
    }

    private static void drainQueue(ServerLevel world) {
        Queue<ScheduledSpawn> queue = QUEUES.get(world.dimension());
        if (queue == null) {
            return;
        }

        for (int processed = 0; processed < MAX_TASKS_PER_TICK; processed++) {
            ScheduledSpawn scheduled = queue.poll();
            if (scheduled == null) {
                break;
            }

            // The key is released even if the task throws, but the exception still ends this
            // drain, leaving the remaining entries for later ticks.
            try {
                scheduled.task().run(world, scheduled.pos());
            } finally {
                PENDING_KEYS.remove(scheduled.pendingKey());
            }
        }

        if (queue.isEmpty()) {
            // The queue is checked for emptiness again inside computeIfPresent, so a task
            // scheduled after the first check keeps its queue.
            QUEUES.computeIfPresent(world.dimension(), (ignored, current) -> current.isEmpty() ? null : current);
        }
    }

    @FunctionalInterface
    interface SpawnTask {
        void run(ServerLevel world, BlockPos pos);
    }

    private record ScheduledSpawn(String pendingKey, BlockPos pos, SpawnTask task) {
    }
}
