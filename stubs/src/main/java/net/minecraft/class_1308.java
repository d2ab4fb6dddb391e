// Stand-in for Minecraft 1.20.4's MobEntity (not the game): persistence, leash and baby state.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean persistent;
    private boolean baby;
    private class_1297 holdingEntity;

    public class_1308(class_1299<?> type, class_1937 world) { super(type, world); }

    public void method_5971() { persistent = true; }

    public boolean method_17326() { return persistent; }

    public void method_7217(boolean baby) { this.baby = baby; }

    public boolean method_6109() { return baby; }

    /**
     * sendPacket is ignored; the game sends an attach packet.
     */
    public void method_5954(class_1297 holder, boolean sendPacket) { holdingEntity = holder; }

    public class_1297 method_5933() { return holdingEntity; }

    /** The game rolls spawn gear here; no job observes it. */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason, class_1315 data, class_2487 nbt) {
        return data;
    }
}
