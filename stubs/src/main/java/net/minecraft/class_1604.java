// Stand-in for Minecraft 1.20.4's PillagerEntity (not the game).
package net.minecraft;

public class class_1604 extends class_1308 {
    public class_1604(class_1299<?> type, class_1937 world) { super(type, world); }
}
