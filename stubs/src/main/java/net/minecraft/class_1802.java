// Stand-in for Minecraft 1.20.4's Items (not the game): the items the mod names, with their game ids.
package net.minecraft;

/**
 * Each item is a bare object registered under its id when the class loads, with no settings or
 * behavior, unlike Minecraft's Items, whose entries carry settings such as stack size; an item not
 * listed here does not exist.
 */
public final class class_1802 {
    public static final class_1792 field_8713 = register("coal");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_33400 = register("raw_iron");
    public static final class_1792 field_8371 = register("iron_sword");
    public static final class_1792 field_8556 = register("diamond_axe");
    public static final class_1792 field_8399 = register("crossbow");
    public static final class_1792 field_8255 = register("shield");
    public static final class_1792 field_16306 = register("blast_furnace");
    public static final class_1792 field_8782 = register("anvil");
    public static final class_1792 field_41946 = register("netherite_upgrade_smithing_template");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_19044 = register("white_wool");
    public static final class_1792 field_8276 = register("string");
    public static final class_1792 field_8803 = register("egg");
    public static final class_1792 field_16998 = register("sweet_berries");
    public static final class_1792 field_8868 = register("shears");
    public static final class_1792 field_8719 = register("lead");
    public static final class_1792 field_17528 = register("hay_block");
    public static final class_1792 field_8071 = register("golden_carrot");
    public static final class_1792 field_20414 = register("honeycomb");
    public static final class_1792 field_8448 = register("name_tag");
    public static final class_1792 field_8175 = register("saddle");
    public static final class_1792 field_8807 = register("diamond_horse_armor");
    public static final class_1792 field_20416 = register("beehive");
    public static final class_1792 field_28354 = register("axolotl_bucket");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8794 = register("ink_sac");
    public static final class_1792 field_8153 = register("feather");
    public static final class_1792 field_8529 = register("book");
    public static final class_1792 field_8674 = register("writable_book");
    public static final class_1792 field_8536 = register("bookshelf");
    public static final class_1792 field_8287 = register("experience_bottle");
    public static final class_1792 field_8895 = register("map");
    public static final class_1792 field_40215 = register("chiseled_bookshelf");
    public static final class_1792 field_16312 = register("lectern");
    public static final class_1792 field_16313 = register("cartography_table");
    public static final class_1792 field_27069 = register("amethyst_cluster");
    public static final class_1792 field_16539 = register("lantern");
    public static final class_1792 field_8657 = register("enchanting_table");
    public static final class_1792 field_8598 = register("enchanted_book");
    public static final class_1792 field_8267 = register("leather_helmet");

    private class_1802() {
    }

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), new class_1792());
    }
}
