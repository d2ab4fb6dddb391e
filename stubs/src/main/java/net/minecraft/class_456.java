// Stand-in for Minecraft 1.20.4's AdvancementWidget (not the game): draws its advancement's icon item.
package net.minecraft;

public class class_456 {
    private final class_8781 field_46143;
    private final class_1799 icon;

    public class_456(class_8781 advancement, class_1799 icon) {
        this.field_46143 = advancement;
        this.icon = icon;
    }

    /**
     * Only the icon is drawn here; the game also draws the frame.
     */
    public void method_2325(class_332 context, int x, int y) { context.method_51445(icon, x + 8, y + 5); }
}
