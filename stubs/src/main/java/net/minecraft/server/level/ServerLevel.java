// Stand-in for Minecraft 1.21.1's ServerLevel (not the game): a level of a server, whose tick advances its time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<Biome> biome) {
        super(dimension, biome);
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public ServerLevel getLevel() { return this; }

    public MinecraftServer getServer() { return server; }

    public Difficulty getDifficulty() { return server.getWorldData().getDifficulty(); }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        getAllEntities().forEach(entity -> {
            if (entity instanceof Player player) {
                players.add(player);
            }
        });
        return players;
    }

    /**
     * Only increments gameTime; the game's ServerLevel tick also advances day time and weather and
     * ticks blocks and entities.
     */
    public void tick(BooleanSupplier hasTimeLeft) { gameTime++; }
}
