// Stand-in for Minecraft 1.20.4's StructureProcessor (not the game): what the mod overrides.
package net.minecraft;

public abstract class class_3491 {
    public abstract class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
            class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData);

    protected abstract class_3828<?> method_16772();
}
