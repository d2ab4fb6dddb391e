// Stand-in for Minecraft 1.20.4's EntityAttributeInstance (not the game): a base value.
package net.minecraft;

public final class class_1324 {
    private double baseValue;

    class_1324(double baseValue) { this.baseValue = baseValue; }

    public double method_6201() { return baseValue; }

    public void method_6192(double baseValue) { this.baseValue = baseValue; }
}
