// Stand-in for Minecraft 1.20.4's ServerWorldAccess (not the game): what the mod calls.
package net.minecraft;

public interface class_5425 extends class_1936 {
    class_3218 method_8410();
}
