// Stand-in for Minecraft 1.21.1's LeashFenceKnotEntity (not the game): the knot on a fence post.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * In this stub, getOrCreateKnot reuses any knot inside this block's box, while the game matches
 * the knot's block position.
 */
public class LeashFenceKnotEntity extends Entity {
    public LeashFenceKnotEntity(EntityType<?> type, Level level) { super(type, level); }

    public static LeashFenceKnotEntity getOrCreateKnot(Level level, BlockPos pos) {
        for (LeashFenceKnotEntity knot : level.getEntitiesOfClass(LeashFenceKnotEntity.class, new AABB(pos), knot -> true)) {
            return knot;
        }
        LeashFenceKnotEntity knot = EntityType.LEASH_KNOT.create(level);
        knot.setPos(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
        level.addFreshEntity(knot);
        return knot;
    }
}
