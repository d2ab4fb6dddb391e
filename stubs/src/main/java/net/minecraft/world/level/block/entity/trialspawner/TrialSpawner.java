// Stand-in for Minecraft 1.21.1's TrialSpawner (not the game): its player detector and entity selector.
package net.minecraft.world.level.block.entity.trialspawner;

public final class TrialSpawner {
    private final PlayerDetector playerDetector;
    private final PlayerDetector.EntitySelector entitySelector;

    public TrialSpawner(StateAccessor stateAccessor, PlayerDetector playerDetector, PlayerDetector.EntitySelector entitySelector) {
        this.playerDetector = playerDetector;
        this.entitySelector = entitySelector;
    }

    public PlayerDetector getPlayerDetector() { return playerDetector; }

    public PlayerDetector.EntitySelector getEntitySelector() { return entitySelector; }

    public interface StateAccessor {
    }
}
