// Stand-in for Minecraft 1.21.1's PlayerDetector (not the game): which players in range a trial spawner sees.
package net.minecraft.world.level.block.entity.trialspawner;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/**
 * The detectors here take every allowed player within the range on each axis around the block's
 * centre and ignore requireLineOfSight, which the game can enforce.
 */
public interface PlayerDetector {
    PlayerDetector NO_CREATIVE_PLAYERS = inRange(player -> !player.isCreative());
    PlayerDetector INCLUDING_CREATIVE_PLAYERS = inRange(player -> true);

    List<UUID> detect(ServerLevel level, EntitySelector selector, BlockPos pos, double range, boolean requireLineOfSight);

    private static PlayerDetector inRange(Predicate<Player> allowed) {
        return (level, selector, pos, range, requireLineOfSight) -> selector.getPlayers(level, player -> allowed.test(player)
                && Math.abs(player.getX() - pos.getX() - 0.5D) <= range && Math.abs(player.getY() - pos.getY() - 0.5D) <= range
                && Math.abs(player.getZ() - pos.getZ() - 0.5D) <= range).stream().map(Player::getUUID).toList();
    }

    interface EntitySelector {
        EntitySelector SELECT_FROM_LEVEL = (level, predicate) -> level.players().stream().filter(predicate).toList();

        List<? extends Player> getPlayers(ServerLevel level, Predicate<? super Player> predicate);
    }
}
