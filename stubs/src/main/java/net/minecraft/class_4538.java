// Stand-in for Minecraft 1.20.4's WorldView (not the game): what the mod calls.
package net.minecraft;

public interface class_4538 {
    class_2680 method_8320(class_2338 pos);

    class_6880<class_1959> method_23753(class_2338 pos);

    int method_22339(class_2338 pos);
}
