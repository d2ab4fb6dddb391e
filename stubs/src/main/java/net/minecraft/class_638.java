// Stand-in for Minecraft 1.20.4's ClientWorld (not the game).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key, class_6880<class_1959> biome) { super(key, biome); }
}
