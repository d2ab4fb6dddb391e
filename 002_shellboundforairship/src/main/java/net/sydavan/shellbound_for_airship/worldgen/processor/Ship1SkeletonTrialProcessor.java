/*
 * Assigns trial spawner configurations to ship1 structure pieces as their blocks are placed, with
 * a separate normal and ominous pair for spawners on the lower deck. processBlock picks out trial
 * spawners, withTrialSpawnerConfig chooses a pair from the spawner's height relative to the pivot,
 * and TrialSpawnerConfigUtil applies it; other blocks pass through untouched.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship1SkeletonTrialProcessor extends StructureProcessor {
    /**
     * Stateless shared instance; MapCodec.unit encodes no fields and decodes back to this same
     * object, so a data file only has to name the processor type.
     */
    public static final Ship1SkeletonTrialProcessor INSTANCE = new Ship1SkeletonTrialProcessor();
    public static final MapCodec<Ship1SkeletonTrialProcessor> CODEC = MapCodec.unit(INSTANCE);
    /**
     * Identifiers for spawners above the lower-deck cutoff; the LOWER pair serves spawners at or
     * below it.
     */
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship1/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship1/ominous";
    private static final String LOWER_NORMAL_CONFIG = "shellbound_for_airship:ship1_lower/normal";
    private static final String LOWER_OMINOUS_CONFIG = "shellbound_for_airship:ship1_lower/ominous";
    @Override
    protected StructureProcessorType<?> getType() {
        // The type returned here is how the game finds this processor's codec when serializing it.
        return ModProcessors.SHIP1_SKELETON_TRIAL.get();
    }
    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(LevelReader world,
                                                                       BlockPos pos,
                                                                       BlockPos pivot,
                                                                       StructureTemplate.StructureBlockInfo original,
                                                                       StructureTemplate.StructureBlockInfo current,
                                                                       StructurePlaceSettings placementData) {
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            return withTrialSpawnerConfig(current, pivot);
        }

        // Blocks that are not trial spawners come back unchanged and are never dropped.
        return current;
    }

    private static StructureTemplate.StructureBlockInfo withTrialSpawnerConfig(StructureTemplate.StructureBlockInfo current,
                                                                               BlockPos pivot) {
        // The lower check runs first, so a spawner exactly 12 above the pivot takes the lower
        // pair.
        if (isLowerSpawner(current.pos(), pivot)) {
            return TrialSpawnerConfigUtil.withConfigs(current, LOWER_NORMAL_CONFIG, LOWER_OMINOUS_CONFIG);
        }
        return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
    }

    // Spawners at most 12 blocks above the pivot belong to the lower deck.
    private static boolean isLowerSpawner(BlockPos pos, BlockPos pivot) {
        // Example: pivot Y 64 and spawner Y 76 give 12, which is the lower deck; Y 77 gives 13,
        // which is the upper deck. A spawner below the pivot gives a negative value and also
        // counts as lower.
        int localY = pos.getY() - pivot.getY();
        return localY <= 12;
    }
}
