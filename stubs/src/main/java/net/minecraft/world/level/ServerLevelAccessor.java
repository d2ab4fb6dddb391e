// Stand-in for Minecraft 1.21.1's ServerLevelAccessor (not the game): what the mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
