/*
 * Gives every trial spawner in ship3 structure pieces one fixed pair of normal and ominous spawner
 * configurations while the template is placed. Unlike the ship1 processor, it does not split by
 * height: processBlock tests each block and hands spawners to TrialSpawnerConfigUtil, leaving all
 * other blocks as they were.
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

public final class Ship3BoggedZombieTrialProcessor extends StructureProcessor {
    /**
     * Single stateless instance; the unit codec serializes nothing and always yields this object.
     */
    public static final Ship3BoggedZombieTrialProcessor INSTANCE = new Ship3BoggedZombieTrialProcessor();
    public static final MapCodec<Ship3BoggedZombieTrialProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final String NORMAL_CONFIG = "shellbound_for_airship:ship3/normal";
    private static final String OMINOUS_CONFIG = "shellbound_for_airship:ship3/ominous";
    @Override
    protected StructureProcessorType<?> getType() {
        // The game uses the registered type from ModProcessors to find this processor's codec.
        return ModProcessors.SHIP3_BOGGED_ZOMBIE_TRIAL.get();
    }
    @Override
    public @Nullable StructureTemplate.StructureBlockInfo processBlock(LevelReader world,
                                                                       BlockPos pos,
                                                                       BlockPos pivot,
                                                                       StructureTemplate.StructureBlockInfo original,
                                                                       StructureTemplate.StructureBlockInfo current,
                                                                       StructurePlaceSettings placementData) {
        if (ProcessorSpawnUtil.isTrialSpawner(current)) {
            // Position and pivot are ignored, so spawners anywhere in the piece get the same two
            // identifiers.
            return TrialSpawnerConfigUtil.withConfigs(current, NORMAL_CONFIG, OMINOUS_CONFIG);
        }

        // Non-spawner blocks pass through unchanged rather than being removed.
        return current;
    }
}
