// Stand-in for Minecraft 1.20.4's Block (not the game): a block's shape kind and tags, one state each.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    public static final int field_31036 = 3;

    /** A full cube: sturdy faces, collision, blocks sky light. */
    final boolean solid;
    final boolean collides;
    final boolean fluid;
    final Set<class_6862<class_2248>> tags;
    private final class_2680 defaultState = new class_2680(this);

    @SafeVarargs
    public class_2248(boolean solid, boolean collides, boolean fluid, class_6862<class_2248>... tags) {
        this.solid = solid;
        this.collides = collides;
        this.fluid = fluid;
        this.tags = Set.of(tags);
    }

    public class_2680 method_9564() { return defaultState; }
}
