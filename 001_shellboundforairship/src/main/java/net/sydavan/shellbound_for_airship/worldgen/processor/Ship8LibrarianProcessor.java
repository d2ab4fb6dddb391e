/*
 * A structure processor that replaces "@villager;" marker signs in a ship template with a
 * scheduled spawn of a stationary villager carrying a fixed bookshop trade list. method_15110
 * drops each marker sign from placement. When the world is a class_5425, it passes spawnLibrarian
 * to ProcessorSpawnUtil.scheduleTaggedSpawn. The callback hands off to StationaryVillagerSpawnUtil
 * together with this class's RECENT_SPAWNS, DEDUPE_TICKS and createBookshopOffers, which reads
 * enchantments from the registries passed to it.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_3852;
import net.minecraft.class_4538;
import net.minecraft.class_5425;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship8LibrarianProcessor extends class_3491 {
    public static final Ship8LibrarianProcessor INSTANCE = new Ship8LibrarianProcessor();
    /**
     * With no configurable fields, the unit codec always decodes to INSTANCE.
     */
    public static final MapCodec<Ship8LibrarianProcessor> CODEC = MapCodec.unit(INSTANCE);
    private static final String MARKER = "@villager;";
    private static final String TAG_LIBRARIAN = "ship8_librarian";
    /**
     * This map is separate from the other processors' maps, so it only prevents repeat librarian
     * spawns at the same packed position.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP8_LIBRARIAN;
    }

    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData) {
        // ProcessorSpawnUtil.isMarkerSign checks the template's original block for this marker.
        // Every other block passes through unchanged.
        if (!ProcessorSpawnUtil.isMarkerSign(original, MARKER)) {
            return current;
        }

        // If current is null or the world is not a class_5425, nothing is scheduled, but the sign
        // is still dropped below.
        if (current != null && world instanceof class_5425 serverWorld) {
            class_2338 spawnPos = current.comp_1341();
            ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_LIBRARIAN, Ship8LibrarianProcessor::spawnLibrarian);
        }

        // Null is returned for every marker sign, so it never appears in the placed structure.
        return null;
    }

    private static void spawnLibrarian(class_5425 world, class_2338 pos) {
        // REFRESH_POSITION and the shared dedupe map are handed to the utility. The offers factory
        // receives the registry manager that the utility supplies.
        StationaryVillagerSpawnUtil.spawn(world, pos, TAG_LIBRARIAN, RECENT_SPAWNS, DEDUPE_TICKS,
                class_3852.field_17060, Ship8LibrarianProcessor::createBookshopOffers,
                StationaryVillagerSpawnUtil.PositionMode.REFRESH_POSITION);
    }

    /**
     * Needs registry access because the enchanted-book offers resolve enchantments from the
     * enchantment registry, not from static fields.
     */
    private static class_1916 createBookshopOffers(class_5455 registryManager) {
        class_2378<class_1887> enchantments = registryManager.method_30530(class_7924.field_41265);
        class_1916 offers = new class_1916();
        // The first four offers buy a stack of some item for one field_8687. The offers from
        // field_8529 onward sell items for field_8687.
        offers.add(new class_1914(new class_1799(class_1802.field_8407, 20), new class_1799(class_1802.field_8687), 16, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8794, 6), new class_1799(class_1802.field_8687), 16, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8153, 8), new class_1799(class_1802.field_8687), 12, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8529, 4), new class_1799(class_1802.field_8687), 12, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 3), new class_1799(class_1802.field_8529, 2), 16, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 5), new class_1799(class_1802.field_8674), 12, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 6), new class_1799(class_1802.field_8536, 2), 10, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 8), new class_1799(class_1802.field_8287, 4), 8, 10, 0.2F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 6), new class_1799(class_1802.field_8895), 10, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 8), new class_1799(class_1802.field_8448), 8, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 9), new class_1799(class_1802.field_40215), 8, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 8), new class_1799(class_1802.field_16312), 6, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 8), new class_1799(class_1802.field_16313), 6, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 11), new class_1799(class_1802.field_27069), 6, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 10), new class_1799(class_1802.field_16539, 3), 10, 5, 0.05F));

        // The costliest offers (16 to 26 of field_8687) come last. Each enchanted-book offer also
        // takes one field_8529 as a second ingredient and gives a book whose level is set here: 3,
        // 1, 1 and 3.
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 16), new class_1799(class_1802.field_8657), 3, 30, 0.2F));
        // method_47983 turns the key into its registry entry, and comp_349 extracts the
        // enchantment stored in that entry.
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 17), new class_1799(class_1802.field_8529, 1), createEnchantedBook(enchantments.method_47983(class_1893.field_9119).comp_349(), 3), 6, 30, 0.2F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 22), new class_1799(class_1802.field_8529, 1), createEnchantedBook(enchantments.method_47983(class_1893.field_9099).comp_349(), 1), 6, 30, 0.2F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 26), new class_1799(class_1802.field_8529, 1), createEnchantedBook(enchantments.method_47983(class_1893.field_9101).comp_349(), 1), 4, 30, 0.2F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 24), new class_1799(class_1802.field_8529, 1), createEnchantedBook(enchantments.method_47983(class_1893.field_38223).comp_349(), 3), 3, 30, 0.2F));
        return offers;
    }

    /**
     * Creates a new field_8598 stack each time, and class_1772.method_7807 adds a single
     * enchantment at the given level to that stack before it is returned.
     */
    private static class_1799 createEnchantedBook(class_1887 enchantment, int level) {
        class_1799 stack = new class_1799(class_1802.field_8598);
        class_1772.method_7807(stack, new class_1889(enchantment, level));
        return stack;
    }
}
