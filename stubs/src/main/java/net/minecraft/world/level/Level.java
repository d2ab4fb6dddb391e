// Stand-in for Minecraft 1.21.1's Level (not the game): blocks per position (air elsewhere), block entity data,
// entities in a list, game time, build height and sky light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Blocks, block entity data and entities are held here in plain maps and a list. The build height
 * is fixed at -64 to 320, whatever the dimension, while in the game it depends on the dimension
 * type.
 */
public abstract class Level implements LevelAccessor {
    private final ResourceKey<Level> dimension;
    private final Holder<Biome> biome;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, CompoundTag> blockEntityData = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, Holder<Biome> biome) {
        this.dimension = dimension;
        this.biome = biome;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return gameTime; }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight(); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * This ignores the flags and always returns true, while the game returns false when the block
     * does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.immutable(), state);
        blockEntityData.remove(pos);
        return true;
    }

    /** Host side: the blocks set so far, in order, and the data of their block entities. */
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public CompoundTag blockEntityData(BlockPos pos) { return blockEntityData.get(pos); }

    public void setBlockEntityData(BlockPos pos, CompoundTag nbt) { blockEntityData.put(pos.immutable(), nbt); }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /**
     * Here, the result is 15 with no solid block above and 0 with one, while the game reads its
     * light engine.
     */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).getBlock().solid) {
                return 0;
            }
        }
        return 15;
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    public RegistryAccess registryAccess() { return new RegistryAccess(); }

    public boolean addFreshEntity(Entity entity) { return !entities.contains(entity) && entities.add(entity); }

    /** Stand-in side: a discarded entity leaves its level. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ()) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
