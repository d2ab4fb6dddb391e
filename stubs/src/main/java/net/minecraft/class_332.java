// Stand-in for Minecraft 1.20.4's DrawContext (not the game): records what it was asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    /** Host side: the items and entities drawn, in order. */
    public final List<Object> drawn = new ArrayList<>();

    public class_4587 method_51448() { return matrices; }

    /**
     * The x and y are dropped here.
     */
    public void method_51445(class_1799 stack, int x, int y) { drawn.add(stack); }
}
