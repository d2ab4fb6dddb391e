// Stand-in for Minecraft 1.21.1's Block (not the game): a block's shape kind and tags, one state each.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    /** A full cube: sturdy faces, collision, blocks sky light. */
    public final boolean solid;
    public final boolean collides;
    public final boolean fluid;
    public final Set<TagKey<Block>> tags;
    /**
     * One state per block, unlike Minecraft's property-based block states.
     */
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(boolean solid, boolean collides, boolean fluid, TagKey<Block>... tags) {
        this.solid = solid;
        this.collides = collides;
        this.fluid = fluid;
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() { return defaultState; }
}
