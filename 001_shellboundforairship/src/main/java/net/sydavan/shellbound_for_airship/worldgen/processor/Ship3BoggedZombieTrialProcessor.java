/*
 * Stamps the ship3 normal and ominous config ids onto template entries as they are placed.
 * method_15110 first sends entries that ProcessorSpawnUtil.isTrialSpawner accepts to
 * withTrialSpawnerConfig. It then swaps entries whose original comp_1341 is one of two fixed
 * coordinates for a new field_47336 entry carrying the same ids, and returns all other entries
 * unchanged. The class holds no state, so the shared INSTANCE and the unit CODEC stand for every
 * use.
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

public final class Ship3BoggedZombieTrialProcessor extends class_3491 {
    public static final Ship3BoggedZombieTrialProcessor INSTANCE = new Ship3BoggedZombieTrialProcessor();
    public static final MapCodec<Ship3BoggedZombieTrialProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship3/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship3/ominous";
    /**
     * These are matched against the original entry's comp_1341, not the current one's. So an entry
     * at (35, 12, 12) is forced even if an earlier step already changed its block.
     */
    private static final Set<class_2338> FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS = Set.of(
            new class_2338(35, 12, 12),
            new class_2338(49, 16, 12)
    );

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP3_BOGGED_ZOMBIE_TRIAL;
    }

    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData) {
        // This check runs before the coordinate check, so existing spawners get the configs
        // wherever they sit.
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            return withTrialSpawnerConfig(current);
        }
        if (shouldForceTrialSpawner(original, current)) {
            // The new entry keeps current's comp_1341 but gets the default state of field_47336
            // and a null third argument, so current's own data is dropped.
            return withTrialSpawnerConfig(new class_3499.class_3501(current.comp_1341(), class_2246.field_47336.method_9564(), null));
        }
        return current;
    }

    private static boolean shouldForceTrialSpawner(class_3499.class_3501 original, class_3499.class_3501 current) {
        // With a null argument the method returns false, so method_15110 falls through and returns
        // current unchanged.
        if (original == null || current == null) {
            return false;
        }
        return FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS.contains(original.comp_1341());
    }

    private static class_3499.class_3501 withTrialSpawnerConfig(class_3499.class_3501 current) {
        return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
    }
}
