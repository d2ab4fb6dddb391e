// Stand-in for Minecraft 1.20.4's VillagerProfession (not the game): the professions the mod names.
package net.minecraft;

public record class_3852(String comp_818) {
    public static final class_3852 field_17051 = new class_3852("none");
    public static final class_3852 field_17060 = new class_3852("librarian");
    public static final class_3852 field_17063 = new class_3852("shepherd");
    public static final class_3852 field_17065 = new class_3852("weaponsmith");
}
