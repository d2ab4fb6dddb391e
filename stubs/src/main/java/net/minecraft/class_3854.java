// Stand-in for Minecraft 1.20.4's VillagerType (not the game): PLAINS.
package net.minecraft;

public final class class_3854 {
    public static final class_3854 field_17073 = new class_3854();

    private class_3854() {
    }
}
