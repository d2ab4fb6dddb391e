// Stand-in for Minecraft 1.20.4's AllayEntity (not the game).
package net.minecraft;

public class class_7298 extends class_1308 {
    public class_7298(class_1299<?> type, class_1937 world) { super(type, world); }
}
