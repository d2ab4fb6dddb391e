// Stand-in for Minecraft 1.20.4's AbstractSignBlock (not the game): a sign, without collision.
package net.minecraft;

public class class_2478 extends class_2248 {
    public class_2478() { super(false, false, false); }
}
