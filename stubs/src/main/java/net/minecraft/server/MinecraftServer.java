// Stand-in for Minecraft 1.20.4's MinecraftServer (not the game): its worlds, templates and difficulty, and the world
// tick that ends with Fabric's END_WORLD_TICK.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1267;
import net.minecraft.class_3218;
import net.minecraft.class_3485;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3485 structureTemplateManager = new class_3485();
    private class_1267 difficulty = class_1267.field_5802;

    /** Stand-in side: the world joins its server. */
    public void addWorld(class_3218 world) {
        worlds.add(world);
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3485 method_27727() {
        return structureTemplateManager;
    }

    /** Stand-in side: the difficulty its worlds report. */
    public class_1267 difficulty() {
        return difficulty;
    }

    public void method_3776(class_1267 difficulty, boolean forceUpdate) {
        this.difficulty = difficulty;
    }

    public void method_3813(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : worlds) {
            world.method_18765(shouldKeepTicking);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
    }
}
