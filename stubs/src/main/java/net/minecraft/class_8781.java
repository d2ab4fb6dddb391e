// Stand-in for Minecraft 1.20.4's PlacedAdvancement (not the game): what the widget calls.
package net.minecraft;

public final class class_8781 {
    private final class_8779 entry;

    public class_8781(class_8779 entry) { this.entry = entry; }

    public class_8779 method_53649() { return entry; }
}
