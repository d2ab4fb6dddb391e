// Stand-in for Minecraft 1.20.4's NbtElement (not the game): what the mod calls.
package net.minecraft;

public interface class_2520 {
    byte field_33258 = 8;

    byte method_10711();

    class_2520 method_10707();
}
