/*
 * Runs spawn work later, on a world's server tick, rather than at the point where it is requested.
 * `schedule` appends each task to a concurrent queue for its world. `drainQueue` is hooked to
 * `ServerTickEvents.END_WORLD_TICK` by `register`, and runs up to 128 queued tasks for the ticking
 * world. A shared set of pending keys drops a repeat request while an earlier one with the same
 * key is still queued or running. `register` must be called for queued tasks to ever run.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

public final class DeferredStructureSpawnScheduler {
    /**
     * Caps the work done per world tick; 300 queued tasks take three ticks (128, 128, 44).
     */
    private static final int MAX_TASKS_PER_TICK = 128;
    private static final Map<class_5321<class_1937>, Queue<ScheduledSpawn>> QUEUES = new ConcurrentHashMap<>();
    /**
     * Holds keys of the form "<method_29177 value>|<uniqueKey>" for queued or running tasks, so
     * the same uniqueKey in two worlds does not collide.
     */
    private static final Set<String> PENDING_KEYS = ConcurrentHashMap.newKeySet();
    /**
     * Set on the first `register` call so that later calls add no second listener, which would
     * drain each queue twice per tick.
     */
    private static boolean registered;

    private DeferredStructureSpawnScheduler() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        ServerTickEvents.END_WORLD_TICK.register(DeferredStructureSpawnScheduler::drainQueue);
    }

    static void schedule(class_3218 world, String uniqueKey, class_2338 pos, SpawnTask task) {
        String pendingKey = world.method_27983().method_29177() + "|" + uniqueKey;
        // `add` returns false for a key already present, so a duplicate is ignored until the
        // earlier task has run and released its key.
        if (!PENDING_KEYS.add(pendingKey)) {
            return;
        }

        // `compute` creates the queue and appends to it in one map operation, so this cannot
        // interleave with drainQueue removing an empty queue.
        QUEUES.compute(world.method_27983(), (ignored, queue) -> {
            Queue<ScheduledSpawn> target = queue == null ? new ConcurrentLinkedQueue<>() : queue;
            target.add(new ScheduledSpawn(pendingKey, pos.method_10062(), task));
            return target;
        });
    }

    private static void drainQueue(class_3218 world) {
        Queue<ScheduledSpawn> queue = QUEUES.get(world.method_27983());
        if (queue == null) {
            return;
        }

        for (int processed = 0; processed < MAX_TASKS_PER_TICK; processed++) {
            ScheduledSpawn scheduled = queue.poll();
            if (scheduled == null) {
                break;
            }

            try {
                scheduled.task().run(world, scheduled.pos());
            } finally {
                PENDING_KEYS.remove(scheduled.pendingKey());
            }
        }

        if (queue.isEmpty()) {
            // Emptiness is rechecked inside `computeIfPresent` because `schedule` may have added
            // an entry since the check above; returning null removes the mapping.
            QUEUES.computeIfPresent(world.method_27983(), (ignored, current) -> current.isEmpty() ? null : current);
        }
    }

    @FunctionalInterface
    interface SpawnTask {
        void run(class_3218 world, class_2338 pos);
    }

    private record ScheduledSpawn(String pendingKey, class_2338 pos, SpawnTask task) {
    }
}
