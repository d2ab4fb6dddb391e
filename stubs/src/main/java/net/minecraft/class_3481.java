// Stand-in for Minecraft 1.20.4's BlockTags (not the game): FENCES.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_16584 = class_6862.method_40092(class_7924.field_41254, new class_2960("fences"));

    private class_3481() {
    }
}
