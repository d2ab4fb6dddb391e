// Stand-in for Minecraft 1.20.4's BlockState (not the game): what the mod calls.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    public class_2248 method_26204() { return block; }

    public boolean method_26215() { return block == class_2246.field_10124; }

    public boolean method_27852(class_2248 other) { return block == other; }

    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }

    /**
     * Ignores world, position and direction and returns the block's single solid flag; the game
     * checks that face's shape.
     */
    public boolean method_26206(class_4538 world, class_2338 pos, class_2350 direction) { return block.solid; }

    public class_3610 method_26227() { return new class_3610(block.fluid); }

    public class_265 method_26220(class_4538 world, class_2338 pos) { return new class_265(!block.collides); }

    @Override
    public String toString() { return String.valueOf(class_7923.field_41175.method_10221(block)); }
}
