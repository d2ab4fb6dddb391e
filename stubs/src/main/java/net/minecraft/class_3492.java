// Stand-in for Minecraft 1.20.4's StructurePlacementData (not the game): rotation and processors.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3492 {
    private class_2470 rotation = class_2470.field_11467;
    private final List<class_3491> processors = new ArrayList<>();

    /**
     * The mirror is dropped here, as are the entity, neighbour-update and random settings below;
     * the game's StructurePlacementData stores each of them.
     */
    public class_3492 method_15125(class_2415 mirror) { return this; }

    public class_3492 method_15123(class_2470 rotation) {
        this.rotation = rotation;
        return this;
    }

    public class_2470 method_15113() { return rotation; }

    public class_3492 method_15133(boolean ignoreEntities) { return this; }

    public class_3492 method_15131(boolean updateNeighbors) { return this; }

    public class_3492 method_15112(class_5819 random) { return this; }

    public class_3492 method_16184(class_3491 processor) {
        processors.add(processor);
        return this;
    }

    public List<class_3491> method_16182() { return processors; }
}
