// Stand-in for Minecraft 1.20.4's ChickenEntity (not the game).
package net.minecraft;

public class class_1428 extends class_1429 {
    public class_1428(class_1299<?> type, class_1937 world) { super(type, world); }
}
