// Stand-in for Minecraft 1.21.1's Entity (not the game): position, tags, riding and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.Level;

/**
 * In this stub, setNoGravity stores nothing and moveTo drops the yaw and pitch, while the game
 * keeps the gravity flag and the rotation.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean removed;
    private final UUID uuid = UUID.randomUUID();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }


    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) { setPos(x, y, z); }

    public void setNoGravity(boolean noGravity) {
    }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.add(tag); }

    public boolean startRiding(Entity entity, boolean force) {
        if (entity == this || vehicle != null || entity.removed) {
            return false;
        }
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return passengers; }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() { return removed; }
}
