/*
 * A structure processor that turns marker signs in a ship template into delayed spawns: one
 * stationary villager with a fixed trade list, and two mobs whose types depend on the biome.
 * method_15110 reads the first line of each sign's original block. It removes signs with a known
 * marker from placement by returning null, and passes a spawn callback to
 * ProcessorSpawnUtil.scheduleTaggedSpawn. The callbacks run later with a class_5425 world and
 * share the static RECENT_SPAWNS map, which blocks repeat spawns at one position within
 * DEDUPE_TICKS. The mob types are chosen from the biome while the template is processed, then
 * captured in the callbacks.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3828;
import net.minecraft.class_3852;
import net.minecraft.class_4538;
import net.minecraft.class_5425;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.sydavan.shellbound_for_airship.worldgen.ModProcessors;

public final class Ship4AnimalLoverProcessor extends class_3491 {
    public static final Ship4AnimalLoverProcessor INSTANCE = new Ship4AnimalLoverProcessor();
    /**
     * The processor has no settings, so the codec writes nothing and always decodes to the single
     * INSTANCE.
     */
    public static final MapCodec<Ship4AnimalLoverProcessor> CODEC = MapCodec.unit(INSTANCE);
    /**
     * Markers are found by substring search in the sign's first line, so other text may surround
     * them.
     */
    private static final String MARKER_VILLAGER = "@villager;";
    private static final String MARKER_MOB1 = "@mob1;";
    private static final String MARKER_MOB2 = "@mob2;";
    /**
     * Each tag is added to its spawned entity, and ProcessorSpawnUtil.markerTag combines it with
     * the sign position to give each sign its own identity.
     */
    private static final String TAG_VILLAGER = "ship4_animal_lover";
    private static final String TAG_MOB1 = "ship4_mob1";
    private static final String TAG_MOB2 = "ship4_mob2";
    /**
     * Maps a packed block position to the game time of the last spawn there. It is static, so
     * every sign this processor handles, villager and mobs alike, uses the same map.
     */
    private static final Long2LongOpenHashMap RECENT_SPAWNS = new Long2LongOpenHashMap();
    private static final long DEDUPE_TICKS = ProcessorSpawnUtil.DEFAULT_DEDUPE_TICKS;

    /**
     * These biome tags are built from vanilla tag ids and tested in a fixed order by
     * resolveMobPair.
     */
    private static final class_6862<class_1959> TAG_DESERT = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_desert"));
    private static final class_6862<class_1959> TAG_SAVANNA = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_savanna"));
    private static final class_6862<class_1959> TAG_JUNGLE = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_jungle"));
    private static final class_6862<class_1959> TAG_BADLANDS = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_badlands"));
    private static final class_6862<class_1959> TAG_SWAMP = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_swamp"));
    private static final class_6862<class_1959> TAG_TAIGA = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_taiga"));
    private static final class_6862<class_1959> TAG_SNOWY = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_snowy"));
    private static final class_6862<class_1959> TAG_MUSHROOM = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_mushroom"));
    private static final class_6862<class_1959> TAG_FOREST = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_forest"));
    private static final class_6862<class_1959> TAG_MOUNTAIN = class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", "is_mountain"));

    @Override
    protected class_3828<?> method_16772() {
        return ModProcessors.SHIP4_ANIMAL_LOVER;
    }

    @Override
    public class_3499.class_3501 method_15110(class_4538 world, class_2338 pos, class_2338 pivot,
                                              class_3499.class_3501 original, class_3499.class_3501 current, class_3492 placementData) {
        // The test reads the template's original block, so a sign is still recognised if current
        // has been changed.
        if (!ProcessorSpawnUtil.isSignBlock(original)) {
            return current;
        }
        // A null current means an earlier step already dropped the block, so there is nothing to
        // place or schedule.
        if (current == null) {
            return null;
        }
        String marker = getMarker(original);
        // Signs without a marker stay in the structure as ordinary blocks.
        if (marker == null) {
            return current;
        }

        // The pair is resolved once, from the biome at pos, before the branches and is captured by
        // the mob lambdas, so the mob types do not depend on when the spawn runs. It is computed
        // for the villager marker too.
        MobPair pair = resolveMobPair(world, pos);

        if (MARKER_VILLAGER.equals(marker)) {
            // Spawns are scheduled only for a class_5425 world. Otherwise the sign is still
            // removed and nothing spawns.
            if (world instanceof class_5425 serverWorld) {
                // The spawn uses current's position, where the block lands in the world, not the
                // template-relative one.
                class_2338 spawnPos = current.comp_1341();
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_VILLAGER, Ship4AnimalLoverProcessor::spawnAnimalLover);
            }
            // Returning null keeps the marker sign out of the placed structure.
            return null;
        }

        if (MARKER_MOB1.equals(marker)) {
            if (world instanceof class_5425 serverWorld) {
                class_2338 spawnPos = current.comp_1341();
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_MOB1, (scheduledWorld, scheduledPos) ->
                        spawnMob(scheduledWorld, scheduledPos, pair.mob1(), TAG_MOB1));
            }
            return null;
        }

        if (MARKER_MOB2.equals(marker)) {
            if (world instanceof class_5425 serverWorld) {
                class_2338 spawnPos = current.comp_1341();
                ProcessorSpawnUtil.scheduleTaggedSpawn(serverWorld, spawnPos, TAG_MOB2, (scheduledWorld, scheduledPos) ->
                        spawnMob(scheduledWorld, scheduledPos, pair.mob2(), TAG_MOB2));
            }
            return null;
        }

        return current;
    }

    private static String getMarker(class_3499.class_3501 info) {
        String first = ProcessorSpawnUtil.getFirstSignLine(info);
        if (first.isEmpty()) {
            return null;
        }
        if (first.contains(MARKER_VILLAGER)) {
            return MARKER_VILLAGER;
        }
        if (first.contains(MARKER_MOB1)) {
            return MARKER_MOB1;
        }
        if (first.contains(MARKER_MOB2)) {
            return MARKER_MOB2;
        }
        return null;
    }

    private static void spawnAnimalLover(class_5425 world, class_2338 pos) {
        // Passes the shared RECENT_SPAWNS and DEDUPE_TICKS, so villager spawns use the same
        // position map as the mobs. The offers factory ignores its argument because this trade
        // list needs no registries.
        StationaryVillagerSpawnUtil.spawn(world, pos, TAG_VILLAGER, RECENT_SPAWNS, DEDUPE_TICKS,
                class_3852.field_17063, ignored -> createAnimalLoverOffers(),
                StationaryVillagerSpawnUtil.PositionMode.REFRESH_POSITION);
    }

    /**
     * Spawns one mob of the given type at a sign position, unless this position spawned within
     * DEDUPE_TICKS or a mob carrying this sign's position tag is already nearby.
     */
    private static void spawnMob(class_5425 world, class_2338 pos, class_1299<? extends class_1308> type, String tag) {
        class_3218 serverWorld = world.method_8410();
        long now = serverWorld.method_8510();
        long key = pos.method_10063();
        String spawnTag = ProcessorSpawnUtil.markerTag(tag, pos);
        // Old entries are pruned before the lookup, so the map does not keep growing with every
        // sign processed.
        ProcessorSpawnUtil.cleanupSpawnCache(RECENT_SPAWNS, now, DEDUPE_TICKS);
        // With DEDUPE_TICKS = D and a spawn recorded at tick 1000, a call at tick 999 + D returns
        // here, while a call at tick 1000 + D goes on.
        if (RECENT_SPAWNS.containsKey(key) && now - RECENT_SPAWNS.get(key) < DEDUPE_TICKS) {
            return;
        }

        // Searches the block's box, widened by 1.5 on every side, for mobs tagged with this sign's
        // position. This catches mobs that outlive the cache window.
        List<class_1308> existing = serverWorld.method_8390(class_1308.class,
                new class_238(pos).method_1014(1.5),
                m -> m.method_5752().contains(spawnTag));
        if (!existing.isEmpty()) {
            return;
        }

        class_1308 mob = type.method_5883(serverWorld);
        // Returning before the map is updated leaves the position unrecorded, so a later call can
        // try again.
        if (mob == null) {
            return;
        }

        class_2338 spawnPos = ProcessorSpawnUtil.findSpawnPos(world, pos);
        // Places the mob at the centre of the block chosen by findSpawnPos, using +0.5 on x and z
        // with y at the block base, and both angles at zero.
        mob.method_5808(spawnPos.method_10263() + 0.5D,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5D,
                0.0F,
                0.0F);
        mob.method_5971();
        // The shared tag marks the kind of mob, and spawnTag is the per-position tag that the
        // existence check above looks for.
        mob.method_5780(tag);
        mob.method_5780(spawnTag);
        serverWorld.method_8649(mob);
        // The time is recorded only after the entity has been added, so failed attempts never
        // block retries.
        RECENT_SPAWNS.put(key, now);
    }

    /**
     * Builds a new list on each call. The first four offers take a stack of some item and give one
     * class_1802.field_8687. The rest charge 2 to 13 of field_8687 for other items. Down the list,
     * the first trailing number falls from 16 to 4, the second rises from 2 to 20, and the float
     * rises from 0.05 to 0.2.
     */
    private static class_1916 createAnimalLoverOffers() {
        class_1916 offers = new class_1916();
        offers.add(new class_1914(new class_1799(class_1802.field_19044, 16), new class_1799(class_1802.field_8687), 16, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8276, 12), new class_1799(class_1802.field_8687), 16, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8803, 12), new class_1799(class_1802.field_8687), 12, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_16998, 16), new class_1799(class_1802.field_8687), 12, 2, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 2), new class_1799(class_1802.field_8868), 12, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 4), new class_1799(class_1802.field_8719, 1), 12, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 5), new class_1799(class_1802.field_17528, 5), 12, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 6), new class_1799(class_1802.field_8071, 5), 10, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 7), new class_1799(class_1802.field_20414, 5), 10, 5, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 8), new class_1799(class_1802.field_8448), 8, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 9), new class_1799(class_1802.field_8175), 8, 10, 0.05F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 11), new class_1799(class_1802.field_8807), 6, 15, 0.1F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 11), new class_1799(class_1802.field_20416), 4, 15, 0.1F));
        offers.add(new class_1914(new class_1799(class_1802.field_8687, 13), new class_1799(class_1802.field_28354), 4, 20, 0.2F));
        return offers;
    }

    /**
     * Tag tests run in order and the first match wins. For example, a biome tagged both taiga and
     * forest gets the taiga pair, because forest is tested last.
     */
    private static MobPair resolveMobPair(class_4538 world, class_2338 pos) {
        class_6880<class_1959> biome;
        try {
            biome = world.method_23753(pos);
        } catch (Exception e) {
            // If the biome lookup throws, the same pair is used as when no tag matches.
            return new MobPair(class_1299.field_6115, class_1299.field_6085);
        }
        if (biome.method_40220(TAG_JUNGLE)) {
            return new MobPair(class_1299.field_6146, class_1299.field_6104);
        }
        if (biome.method_40220(TAG_DESERT)) {
            return new MobPair(class_1299.field_40116, class_1299.field_6140);
        }
        if (biome.method_40220(TAG_SAVANNA)) {
            return new MobPair(class_1299.field_6139, class_1299.field_6067);
        }
        if (biome.method_40220(TAG_BADLANDS)) {
            return new MobPair(class_1299.field_6067, class_1299.field_6140);
        }
        if (biome.method_40220(TAG_SWAMP)) {
            return new MobPair(class_1299.field_37419, class_1299.field_6132);
        }
        if (biome.method_40220(TAG_TAIGA)) {
            return new MobPair(class_1299.field_17943, class_1299.field_6055);
        }
        if (biome.method_40220(TAG_SNOWY)) {
            return new MobPair(class_1299.field_6042, class_1299.field_6140);
        }
        if (biome.method_40220(TAG_MUSHROOM)) {
            return new MobPair(class_1299.field_6143, class_1299.field_6085);
        }
        if (biome.method_40220(TAG_MOUNTAIN)) {
            return new MobPair(class_1299.field_30052, class_1299.field_6074);
        }
        if (biome.method_40220(TAG_FOREST)) {
            return new MobPair(class_1299.field_20346, class_1299.field_17943);
        }
        return new MobPair(class_1299.field_6115, class_1299.field_6085);
    }

    private record MobPair(class_1299<? extends class_1308> mob1, class_1299<? extends class_1308> mob2) {
    }
}
