// Stand-in for Minecraft 1.20.4's EntityAttributes (not the game): GENERIC_MOVEMENT_SPEED.
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23719 = new class_1320();

    private class_5134() {
    }
}
