// Stand-in for Minecraft 1.21.1's StructureTemplate (not the game): places its blocks turned like the game, around
// the local origin, then moved to the given position, through the settings' processors in order.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places each block at pos plus its offset turned around the local origin, ignoring the pivot and
 * mirror that Minecraft applies there, and places no entities.
 */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(List<StructureBlockInfo> blocks) { this.blocks = List.copyOf(blocks); }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (StructureBlockInfo original : blocks) {
            BlockPos local = original.pos().rotate(settings.getRotation());
            StructureBlockInfo current = new StructureBlockInfo(pos.offset(local.getX(), local.getY(), local.getZ()),
                    original.state(), original.nbt() == null ? null : original.nbt().copy());
            for (StructureProcessor processor : settings.getProcessors()) {
                current = current == null ? null : processor.processBlock(level, pos, pivot, original, current, settings);
            }
            if (current != null) {
                ServerLevel serverLevel = level.getLevel();
                serverLevel.setBlock(current.pos(), current.state(), flags);
                if (current.nbt() != null) {
                    serverLevel.setBlockEntityData(current.pos(), current.nbt());
                }
            }
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
