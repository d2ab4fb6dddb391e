// Stand-in for Minecraft 1.20.4's LivingEntity (not the game): equipment, attributes and head angles.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * An empty slot gives null here, unlike Minecraft's empty stack, and only movement speed has an
 * attribute instance.
 */
public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6259;
    public float field_6241;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final class_1324 movementSpeed = new class_1324(0.5D);

    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(class_1304.field_6173, stack); }

    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public class_1799 method_6118(class_1304 slot) { return equipment.get(slot); }

    public class_1324 method_5996(class_1320 attribute) {
        return attribute == class_5134.field_23719 ? movementSpeed : null;
    }
}
