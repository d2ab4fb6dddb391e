// Stand-in for Minecraft 1.20.4's MinecraftClient (not the game): the client's world.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;

    public static class_310 method_1551() { return INSTANCE; }
}
