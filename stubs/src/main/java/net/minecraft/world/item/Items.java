// Stand-in for Minecraft 1.21.1's Items (not the game): the items the mod names, with their game ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Each item is registered under its game id, but every one is a bare Item with no properties. In
 * the game, many of these items, such as the crossbow, the shield and the shears, have their own
 * item classes and settings.
 */
public final class Items {
    public static final Item AMETHYST_CLUSTER = register("amethyst_cluster");
    public static final Item ANVIL = register("anvil");
    public static final Item AXOLOTL_BUCKET = register("axolotl_bucket");
    public static final Item BEEHIVE = register("beehive");
    public static final Item BLAST_FURNACE = register("blast_furnace");
    public static final Item BOOK = register("book");
    public static final Item BOOKSHELF = register("bookshelf");
    public static final Item CARTOGRAPHY_TABLE = register("cartography_table");
    public static final Item CHISELED_BOOKSHELF = register("chiseled_bookshelf");
    public static final Item COAL = register("coal");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item DIAMOND = register("diamond");
    public static final Item DIAMOND_AXE = register("diamond_axe");
    public static final Item DIAMOND_HORSE_ARMOR = register("diamond_horse_armor");
    public static final Item EGG = register("egg");
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item ENCHANTING_TABLE = register("enchanting_table");
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item FEATHER = register("feather");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item HAY_BLOCK = register("hay_block");
    public static final Item HONEYCOMB = register("honeycomb");
    public static final Item INK_SAC = register("ink_sac");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item LANTERN = register("lantern");
    public static final Item LEAD = register("lead");
    public static final Item LEATHER_HELMET = register("leather_helmet");
    public static final Item LECTERN = register("lectern");
    public static final Item MAP = register("map");
    public static final Item NAME_TAG = register("name_tag");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
    public static final Item PAPER = register("paper");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item SADDLE = register("saddle");
    public static final Item SHEARS = register("shears");
    public static final Item SHIELD = register("shield");
    public static final Item STRING = register("string");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item WHITE_WOOL = register("white_wool");
    public static final Item WRITABLE_BOOK = register("writable_book");

    private Items() {
    }

    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item());
    }
}
