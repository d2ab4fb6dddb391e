// Stand-in for Minecraft 1.21.1's Blocks (not the game): the blocks the mod names and a few for the host's templates.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, false, false));
    public static final Block STONE = register("stone", new Block(true, true, false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(true, true, false));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(true, true, false));
    public static final Block WATER = register("water", new Block(false, false, true));
    /**
     * Tag fixed here; the game loads block tags from data packs.
     */
    public static final Block OAK_FENCE = register("oak_fence", new Block(false, true, false, BlockTags.FENCES));
    public static final Block OAK_SIGN = register("oak_sign", new SignBlock());
    /**
     * Plain Block here; the game's is a TrialSpawnerBlock.
     */
    public static final Block TRIAL_SPAWNER = register("trial_spawner", new Block(true, true, false));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
