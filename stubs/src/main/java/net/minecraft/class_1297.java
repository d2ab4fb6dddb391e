// Stand-in for Minecraft 1.20.4's Entity (not the game): position, tags, riding and removal.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class class_1297 {
    private final class_1299<?> type;
    final class_1937 world;
    double x;
    double y;
    double z;
    private float yaw;
    private float pitch;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;
    private boolean removed;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_36454() { return yaw; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public float method_36455() { return pitch; }

    public void method_36457(float pitch) { this.pitch = pitch; }

    /**
     * Empty body, so the flag is not kept; the game's Entity stores no-gravity in its tracked
     * data.
     */
    public void method_5875(boolean noGravity) {
    }

    public Set<String> method_5752() { return tags; }

    public boolean method_5780(String tag) { return tags.add(tag); }

    public boolean method_5873(class_1297 entity, boolean force) {
        // force is ignored, and an entity that is already riding is refused; the game's Entity
        // dismounts it and mounts the new vehicle.
        if (entity == this || vehicle != null || entity.removed) {
            return false;
        }
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public class_1297 method_5854() { return vehicle; }

    public List<class_1297> method_5685() { return passengers; }

    public void method_31472() {
        removed = true;
        world.entities.remove(this);
    }

    public boolean method_31481() { return removed; }
}
