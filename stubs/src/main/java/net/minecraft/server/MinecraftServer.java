// Stand-in for Minecraft's MinecraftServer (not the game). The class keeps this name in 1.20.4's intermediary names too,
// so this one stand-in serves both: its worlds, templates and difficulty, in 1.20.4's names (ticking ends with Fabric's
// END_WORLD_TICK) and in 1.21.1's (ticking ends with NeoForge's ServerTickEvent.Post).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1267;
import net.minecraft.class_3218;
import net.minecraft.class_3485;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3485 structureTemplateManager = new class_3485();
    private class_1267 difficulty = class_1267.field_5802;
    private final List<ServerLevel> levels = new ArrayList<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final WorldData worldData = new WorldData();

    /** Stand-in side: the world joins its server. */
    public void addWorld(class_3218 world) { worlds.add(world); }


    public class_3485 method_27727() { return structureTemplateManager; }

    /** Stand-in side: the difficulty its 1.20.4 worlds report. */
    public class_1267 difficulty() { return difficulty; }

    public void method_3776(class_1267 difficulty, boolean forceUpdate) { this.difficulty = difficulty; }

    public void method_3813(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : worlds) {
            world.method_18765(shouldKeepTicking);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
    }

    /** Stand-in side: the level joins its server. */
    public void addLevel(ServerLevel level) { levels.add(level); }

    public Iterable<ServerLevel> getAllLevels() { return levels; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    public WorldData getWorldData() { return worldData; }

    public void setDifficulty(Difficulty difficulty, boolean forced) { worldData.difficulty = difficulty; }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels) {
            level.tick(hasTimeLeft);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /** Stand-in for 1.21.1's saved world data: its difficulty. */
    public static final class WorldData {
        private Difficulty difficulty = Difficulty.NORMAL;

        public Difficulty getDifficulty() { return difficulty; }
    }
}
