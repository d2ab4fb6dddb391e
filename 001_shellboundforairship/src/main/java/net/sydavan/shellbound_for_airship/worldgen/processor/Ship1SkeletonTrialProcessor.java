/*
 * Rewrites trial spawners as the ship1 template is placed. A block that already is a trial spawner
 * keeps its state, and a block at one of the fallback template positions is replaced by a new
 * class_2246.field_47336 block. Both kinds then get either the lower or the normal pair of spawner
 * configs, chosen by how far the block sits above the pivot, so one template holds two spawner
 * tiers.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_4538;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

/**
 * Configures trial spawners for ship1 and forces trial spawners at fixed template positions.
 */
public final class Ship1SkeletonTrialProcessor extends class_3491 {
    public static final Ship1SkeletonTrialProcessor INSTANCE = new Ship1SkeletonTrialProcessor();
    public static final MapCodec<Ship1SkeletonTrialProcessor> CODEC = MapCodec.unit(INSTANCE);

    /**
     * Config ids written into the spawners: the lower pair is used at or below local Y 12, the
     * other pair above it.
     */
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship1/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship1/ominous";
    private static final String LOWER_NORMAL_CONFIG = "shellbound_for_airship:ship1_lower/normal";
    private static final String LOWER_OMINOUS_CONFIG = "shellbound_for_airship:ship1_lower/ominous";

    // Template-local positions that always become trial spawners.
    private static final Set<class_2338> FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS = Set.of(
            new class_2338(49, 8, 11),
            new class_2338(41, 18, 11)
    );

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP1_SKELETON_TRIAL;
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
        // Checked on current rather than original, so spawners already present in the block being
        // placed are configured as well.
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            return withTrialSpawnerConfig(current, pivot);
        }

        if (shouldForceTrialSpawner(original, current)) {
            // The replacement keeps the placed world position but starts from the block's default
            // state with null block entity data, which withTrialSpawnerConfig then fills in.
            return withTrialSpawnerConfig(
                    new class_3499.class_3501(current.comp_1341(), class_2246.field_47336.method_9564(), null),
                    pivot
            );
        }

        return current;
    }

    private static boolean shouldForceTrialSpawner(
            class_3499.class_3501 original,
            class_3499.class_3501 current
    ) {
        // With no current block there is nothing to replace, so no spawner is forced.
        if (original == null || current == null) {
            return false;
        }
        // Compares original's template-local position, not the world position in current, so the
        // match holds wherever the template is placed.
        return FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS.contains(original.comp_1341());
    }

    private static class_3499.class_3501 withTrialSpawnerConfig(class_3499.class_3501 current, class_2338 pivot) {
        if (isLowerSpawner(current.comp_1341(), pivot)) {
            return TrialSpawnerConfigUtil.withConfigs(current, LOWER_NORMAL_CONFIG, LOWER_OMINOUS_CONFIG);
        }
        return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
    }

    private static boolean isLowerSpawner(class_2338 pos, class_2338 pivot) {
        // Spawners at or below local Y 12 use the lower configs.
        int localY = pos.method_10264() - pivot.method_10264();
        // Example: with pivot Y 64, a spawner at Y 72 gives 8 and uses the lower configs; a
        // spawner at Y 82 gives 18 and uses the normal ones.
        return localY <= 12;
    }
}
