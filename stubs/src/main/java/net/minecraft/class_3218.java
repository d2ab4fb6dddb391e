// Stand-in for Minecraft 1.20.4's ServerWorld (not the game): a world of a server, whose tick advances its time.
package net.minecraft;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_6880<class_1959> biome) {
        super(key, biome);
        this.server = server;
        server.addWorld(this);
    }

    @Override
    public class_3218 method_8410() { return this; }

    public MinecraftServer method_8503() { return server; }

    public class_1267 method_8407() { return server.difficulty(); }

    /**
     * Only time advances here; the game's tick runs the whole world.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) { time++; }
}
