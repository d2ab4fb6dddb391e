/*
 * Handles the ship2 raid template. Sign blocks are dropped from placement, and signs marked
 * "@pillager;" or "@villager;" schedule a pillager or a stationary blacksmith villager at the
 * sign's world position. Pillagers get the same guard as other marker spawns: a tick-based
 * RECENT_SPAWNS entry plus a search for an entity already tagged for that position. The blacksmith
 * is delegated to StationaryVillagerSpawnUtil with the same map. createSmithOffers builds the
 * villager's fixed trade list from the registry manager and adds enchantments through
 * createEnchantedItem.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1604;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_3218;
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

/**
 * Spawns pillagers and a blacksmith villager for ship2 raid.
 */
public final class Ship2RaidProcessor extends class_3491 {
    public static final Ship2RaidProcessor INSTANCE = new Ship2RaidProcessor();
    public static final MapCodec<Ship2RaidProcessor> CODEC = MapCodec.unit(INSTANCE);

    private static final String MARKER_PILLAGER = "@pillager;";
    private static final String MARKER_VILLAGER = "@villager;";

    private static final String TAG_PILLAGER = "ship2_pillager";
    private static final String TAG_SMITH = "ship2_blacksmith";

    /**
     * Shared by pillager and blacksmith spawns and keyed only by packed position, so both kinds
     * share one entry per position.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP2_RAID;
    }

    @Override
    public class_3499.class_3501 method_15110(
            class_4538 world,
            class_2338 pos,
            class_2338 pivot,
            class_3499.class_3501 original,
            class_3499.class_3501 current,
            class_3492 placementData
    ) {
        if (ProcessorSpawnUtil.isSignBlock(original)) {
            // The world type is checked before the marker, so in a world that is not class_5425
            // every sign is dropped and nothing is scheduled.
            if (current == null || !(world instanceof class_5425 serverWorld)) {
                return null;
            }

            // The pillager marker is tested first; a sign matching neither marker is still
            // removed.
            if (ProcessorSpawnUtil.isMarkerSign(original, MARKER_PILLAGER)) {
                class_2338 spawnPos = current.comp_1341();
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_PILLAGER, Ship2RaidProcessor::spawnPillager);
            } else if (ProcessorSpawnUtil.isMarkerSign(original, MARKER_VILLAGER)) {
                class_2338 spawnPos = current.comp_1341();
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_SMITH, Ship2RaidProcessor::spawnBlacksmith);
            }
            return null;
        }
        return current;
    }

    private static void spawnPillager(class_5425 world, class_2338 pos) {
        class_3218 serverWorld = world.method_8410();
        long now = serverWorld.method_8510();
        long key = pos.method_10063();
        String spawnTag = ProcessorSpawnUtil.markerTag(TAG_PILLAGER, pos);
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);

        // Skips a position whose last pillager spawn is younger than DEDUPE_TICKS, e.g. recorded
        // at tick 500 blocks it until tick 500 + DEDUPE_TICKS.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // A pillager near pos already tagged for this position also stops a duplicate after the
        // time entry has been pruned.
        List<class_1604> existing = serverWorld.method_8390(
                class_1604.class,
                new class_238(pos).method_1014(1.5),
                p -> p.method_5752().contains(spawnTag)
        );
        if (!existing.isEmpty()) {
            return;
        }

        class_1604 pillager = class_1299.field_6105.method_5883(serverWorld);
        if (pillager == null) {
            return;
        }

        class_2338 spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos);
        pillager.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                0.0f,
                0.0f
        );
        // A new class_1802.field_8399 stack is put in hand class_1268.field_5808 before the entity
        // is added to the world.
        pillager.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8399));
        pillager.method_5971();
        pillager.method_5780(TAG_PILLAGER);
        pillager.method_5780(spawnTag);
        serverWorld.method_8649(pillager);
        // Recorded only after the pillager is actually added, so a failed creation leaves the
        // position eligible.
        RECENT_SPAWNS.put(key, now);
    }

    private static void spawnBlacksmith(class_5425 world, class_2338 pos) {
        // The profession, the offers factory and REFRESH_POSITION mode are passed through; dedupe
        // and existing-entity handling for the villager take place inside
        // StationaryVillagerSpawnUtil.
        StationaryVillagerSpawnUtil.spawn(
                world,
                pos,
                TAG_SMITH,
                RECENT_SPAWNS,
                DEDUPE_TICKS,
                class_3852.field_17065,
                Ship2RaidProcessor::createSmithOffers,
                StationaryVillagerSpawnUtil.PositionMode.REFRESH_POSITION
        );
    }

    private static class_1916 createSmithOffers(class_5455 registryManager) {
        // The enchantment registry is looked up once; entries are fetched by key below with
        // method_47983 and unwrapped with comp_349.
        class_2378<class_1887> enchantments = registryManager.method_30530(class_7924.field_41265);
        class_1916 offers = new class_1916();

        // Each class_1914 here takes the input stack or stacks, the output stack, two ints and a
        // float, in that order. The first two offers both give one class_1802.field_8687 for 24
        // and 14 input items respectively.
        offers.add(new class_1914(
                new class_1799(class_1802.field_8713, 24),
                new class_1799(class_1802.field_8687),
                16,
                2,
                0.05f
        ));
        offers.add(new class_1914(
                new class_1799(class_1802.field_33400, 14),
                new class_1799(class_1802.field_8687),
                16,
                2,
                0.05f
        ));

        // Enchanted iron sword.
        class_1799 ironSword = createEnchantedItem(
                new class_1799(class_1802.field_8371),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9118).comp_349(), 4),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9119).comp_349(), 3)
        );
        // Paid with 9 of the field_8687 item that the first two offers hand out, so that item
        // serves as the currency for the enchanted gear that follows.
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 9), ironSword, 8, 10, 0.1f));

        // Enchanted diamond axe.
        class_1799 diamondAxe = createEnchantedItem(
                new class_1799(class_1802.field_8556),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9131).comp_349(), 4),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9119).comp_349(), 3)
        );
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 15), diamondAxe, 6, 15, 0.15f));

        // Enchanted crossbow.
        class_1799 crossbow = createEnchantedItem(
                new class_1799(class_1802.field_8399),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9098).comp_349(), 3),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9132).comp_349(), 4)
        );
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 13), crossbow, 6, 15, 0.15f));

        // Enchanted shield.
        class_1799 shield = createEnchantedItem(
                new class_1799(class_1802.field_8255),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9119).comp_349(), 3),
                new EnchantmentSpec(enchantments.method_47983(class_1893.field_9101).comp_349(), 1)
        );
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 11), shield, 10, 15, 0.1f));

        offers.add(new class_1914(
                new class_1799(class_1802.field_8687, 8),
                new class_1799(class_1802.field_16306),
                6,
                10,
                0.05f
        ));
        offers.add(new class_1914(
                new class_1799(class_1802.field_8687, 10),
                new class_1799(class_1802.field_8782),
                4,
                15,
                0.1f
        ));

        // Netherite upgrade template, paid with two input stacks.
        class_1799 netheriteUpgrade = new class_1799(class_1802.field_41946);
        // The only offer built with two inputs: 32 of field_8687 and 2 of field_8477 are both
        // required for the single output stack.
        offers.add(new class_1914(
                new class_1799(class_1802.field_8687, 32),
                new class_1799(class_1802.field_8477, 2),
                netheriteUpgrade,
                3,
                30,
                0.2f
        ));

        return offers;
    }

    /**
     * Enchants the passed stack in place and returns that same stack; with an empty argument list
     * the stack comes back unchanged.
     */
    private static class_1799 createEnchantedItem(class_1799 stack, EnchantmentSpec... enchantments) {
        if (enchantments.length == 0) {
            return stack;
        }
        for (EnchantmentSpec spec : enchantments) {
            stack.method_7978(spec.enchantment(), spec.level());
        }
        return stack;
    }

    /**
     * Pairs an enchantment with the level handed to method_7978, e.g. levels 4 and 3 on the sword.
     */
    private record EnchantmentSpec(class_1887 enchantment, int level) {
    }
}
