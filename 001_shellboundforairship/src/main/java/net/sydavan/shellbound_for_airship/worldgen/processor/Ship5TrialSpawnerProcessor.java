/*
 * Applies the ship5 config ids to matching entries while the template is placed. Entries that
 * ProcessorSpawnUtil.isTrialSpawner accepts get the ids directly. An entry whose original
 * comp_1341 is (24, 14, 14) is rebuilt as a field_47336 entry first and then gets the same ids.
 * All other entries pass through unchanged.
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

public final class Ship5TrialSpawnerProcessor extends class_3491 {
    public static final Ship5TrialSpawnerProcessor INSTANCE = new Ship5TrialSpawnerProcessor();
    public static final MapCodec<Ship5TrialSpawnerProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship5/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship5/ominous";
    /**
     * Only one coordinate is listed. It is compared with the original entry's comp_1341, so a
     * change made by an earlier step at that spot does not stop the forcing.
     */
    private static final Set<class_2338> FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS = Set.of(
            new class_2338(24, 14, 14)
    );

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP5_TRIAL_SPAWNER;
    }

    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData) {
        // Existing spawners are handled here whatever their coordinate, so the fallback below only
        // changes other blocks.
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
        }
        if (shouldForceTrialSpawner(original, current)) {
            // The replacement keeps current's comp_1341 but takes field_47336's default state and
            // a null third argument, dropping whatever data current had.
            return TrialSpawnerConfigUtil.withConfigs(
                    new class_3499.class_3501(current.comp_1341(), class_2246.field_47336.method_9564(), null),
                    NORMAL_CONFIG,
                    OMINOUS_CONFIG
            );
        }
        return current;
    }

    private static boolean shouldForceTrialSpawner(class_3499.class_3501 original, class_3499.class_3501 current) {
        // A null original or current means no forcing, so method_15110 returns current as is.
        if (original == null || current == null) {
            return false;
        }
        return FALLBACK_TRIAL_SPAWNER_LOCAL_POSITIONS.contains(original.comp_1341());
    }
}
