// Stand-in for Minecraft 1.20.4's VillagerEntity (not the game): villager data, offers and experience.
package net.minecraft;

/**
 * The experience setter ignores its value, unlike Minecraft, which stores it.
 */
public class class_1646 extends class_1308 {
    private class_3850 villagerData = new class_3850(class_3854.field_17073, class_3852.field_17051, 1);
    private class_1916 offers = new class_1916();

    public class_1646(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_3850 method_7231() { return villagerData; }

    public void method_7195(class_3850 villagerData) { this.villagerData = villagerData; }

    public class_1916 method_8264() { return offers; }

    public void method_16917(class_1916 offers) { this.offers = offers; }

    public void method_19625(int experience) {
    }
}
