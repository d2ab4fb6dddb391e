// Stand-in for Minecraft 1.20.4's DynamicRegistryManager (not the game): looks registries up by key.
package net.minecraft;

public final class class_5455 {
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) class_2378.ROOT.get(key);
    }
}
