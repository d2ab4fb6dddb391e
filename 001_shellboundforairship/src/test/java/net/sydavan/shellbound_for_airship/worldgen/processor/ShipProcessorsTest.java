/*
 * Runs each airship processor through TestHost.place and checks the blocks left behind and the
 * entities spawned once the deferred queue has drained. It also checks the scheduler's per-tick
 * cap, a spawn queued while a tick drains the queue, the repeat guard at one position, and the
 * trial spawner config fallback. Most tests let TestHost pick spread-out origins. A few use fixed
 * distant origins such as -5000, 9000 or -9000 so they can seed entities first or place twice at
 * the same spot.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import static net.sydavan.shellbound_for_airship.TestHost.block;
import static net.sydavan.shellbound_for_airship.TestHost.sign;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1428;
import net.minecraft.class_1429;
import net.minecraft.class_1564;
import net.minecraft.class_1604;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7298;
import net.minecraft.server.MinecraftServer;
import net.sydavan.shellbound_for_airship.TestHost;

import org.junit.jupiter.api.Test;

class ShipProcessorsTest {
    /**
     * The tail of one skeleton spawn_potentials entry as NBT text. The ship1 test wraps it with
     * the spawner prefix and the simultaneous_mobs value to match the start of the block string.
     */
    private static final String SKELETONS = "{id:\"minecraft:skeleton\"}},weight:1}]";

    /**
     * Sorting makes the comparison independent of the order the world returns entities in.
     */
    private static String ids(List<? extends class_1297> entities) {
        return entities.stream().map(TestHost::id).sorted().toList().toString();
    }

    @Test
    void ship1SplitsItsSkeletonTrialsAtTwelveAboveThePivotAndForcesItsTwoPositions() {
        TestHost host = new TestHost();
        // The spawners at y 12 and y 13 get the one-mob and two-mob configs. The stones at
        // (49,8,11) and (41,18,11) are forced positions that become spawners with the matching
        // config, while the stone at (1,1,1) stays stone.
        class_2338 origin = host.place("ship1_skeleton_trial", block(0, 12, 0, class_2246.field_47336), block(0, 13, 0, class_2246.field_47336),
                block(49, 8, 11, class_2246.field_10340), block(41, 18, 11, class_2246.field_10340), block(1, 1, 1, class_2246.field_10340));
        String lower = "minecraft:trial_spawner {normal_config:{spawn_potentials:[{data:{entity:" + SKELETONS + ",simultaneous_mobs:1.0f";
        String upper = "minecraft:trial_spawner {normal_config:{spawn_potentials:[{data:{entity:" + SKELETONS + ",simultaneous_mobs:2.0f";
        assertTrue(host.at(origin, 0, 12, 0).startsWith(lower), host.at(origin, 0, 12, 0));
        assertTrue(host.at(origin, 0, 13, 0).startsWith(upper), host.at(origin, 0, 13, 0));
        assertTrue(host.at(origin, 49, 8, 11).startsWith(lower));
        assertTrue(host.at(origin, 41, 18, 11).startsWith(upper));
        assertEquals("minecraft:stone", host.at(origin, 1, 1, 1));
    }

    @Test
    void ship3And5ConfigureTheirTrialsAndForceTheirPositions() {
        TestHost host = new TestHost();
        class_2338 ship3 = host.place("ship3_bogged_zombie_trial", block(0, 1, 0, class_2246.field_47336), block(49, 16, 12, class_2246.field_10340));
        for (String at : List.of(host.at(ship3, 0, 1, 0), host.at(ship3, 49, 16, 12))) {
            // Both the real spawner and the forced stone position must list stray and zombie
            // entries and carry an ominous config.
            assertTrue(at.contains("{id:\"minecraft:stray\"}},weight:1},{data:{entity:{id:\"minecraft:zombie\"}}") && at.contains("ominous_config"), at);
        }
        // Of two adjacent stones only (24,14,14) turns into a spawner, so the forced position is
        // matched exactly.
        class_2338 ship5 = host.place("ship5_trial_spawner", block(0, 1, 0, class_2246.field_47336), block(24, 14, 14, class_2246.field_10340),
                block(24, 14, 15, class_2246.field_10340));
        assertTrue(host.at(ship5, 0, 1, 0).contains("minecraft:spider"));
        assertTrue(host.at(ship5, 24, 14, 14).contains("minecraft:spider"));
        assertEquals("minecraft:stone", host.at(ship5, 24, 14, 15));
    }

    @Test
    void ship2TurnsSignsIntoCrossbowPillagersAndAStationaryWeaponsmith() {
        TestHost host = new TestHost();
        // The first sign's line is JSON text, the second plain and the third carries no marker,
        // yet all three sign positions end as air.
        class_2338 origin = host.place("ship2_raid", block(0, 0, 0, class_2246.field_10161), sign(0, 1, 0, "{\"text\":\"@pillager;\"}"),
                sign(2, 1, 0, "@villager;"), sign(4, 1, 0, "just a sign"));
        for (int x = 0; x <= 4; x += 2) {
            assertEquals("minecraft:air", host.at(origin, x, 1, 0));
        }
        class_1604 pillager = host.entities(class_1604.class, origin).get(0);
        assertEquals("1 minecraft:crossbow", pillager.method_6118(class_1304.field_6173).toString());
        assertTrue(pillager.method_17326() && pillager.method_5752().contains("ship2_pillager"));
        class_1646 smith = host.entities(class_1646.class, origin).get(0);
        assertStationary(smith, "weaponsmith");
        assertEquals(9, smith.method_8264().size());
        assertEquals("9 minecraft:emerald -> 1 minecraft:iron_sword {minecraft:sharpness=4, minecraft:unbreaking=3} (max 8)",
                smith.method_8264().get(2).toString());
    }

    /**
     * Stationary here means profession level 2, a base value of 0 for attribute field_23719 and
     * method_17326() true. Both villager tests rely on it.
     */
    private static void assertStationary(class_1646 villager, String profession) {
        assertEquals(profession, villager.method_7231().method_16924().comp_818());
        assertEquals(2, villager.method_7231().method_16925());
        assertEquals(0.0D, villager.method_5996(class_5134.field_23719).method_6201());
        assertTrue(villager.method_17326());
    }

    @Test
    void ship4SpawnsAShepherdAndTheBiomesMobPairAndKeepsOtherSigns() {
        TestHost host = new TestHost();
        // The default host has no biome tags and gives cow and sheep. The @pillager sign stays an
        // oak sign here, whereas ship2 and ship9 clear every sign.
        class_2338 origin = host.place("ship4_animal_lover", sign(0, 1, 0, "@villager;"), sign(2, 1, 0, "@mob1;"), sign(4, 1, 0, "@mob2;"),
                sign(6, 1, 0, "@pillager;"));
        assertStationary(host.entities(class_1646.class, origin).get(0), "shepherd");
        assertEquals(14, host.entities(class_1646.class, origin).get(0).method_8264().size());
        assertEquals("[minecraft:cow, minecraft:sheep, minecraft:villager]", ids(host.entities(class_1308.class, origin)));
        assertTrue(host.at(origin, 6, 1, 0).startsWith("minecraft:oak_sign"));
        Map<String, String> pairs = Map.of("is_jungle", "[minecraft:panda, minecraft:parrot]", "is_desert", "[minecraft:camel, minecraft:rabbit]",
                "is_savanna", "[minecraft:donkey, minecraft:horse]", "is_badlands", "[minecraft:donkey, minecraft:rabbit]",
                "is_swamp", "[minecraft:chicken, minecraft:frog]", "is_taiga", "[minecraft:fox, minecraft:wolf]",
                "is_snowy", "[minecraft:polar_bear, minecraft:rabbit]", "is_mushroom", "[minecraft:cow, minecraft:mooshroom]",
                "is_mountain", "[minecraft:goat, minecraft:llama]", "is_forest", "[minecraft:bee, minecraft:fox]");
        // Each tag gets a fresh host, so the biome tag is the only thing that changes between
        // runs. The expected strings are the sorted ids of the two animals.
        pairs.forEach((tag, mobs) -> {
            TestHost biome = new TestHost("minecraft:" + tag);
            assertEquals(mobs, ids(biome.entities(class_1429.class, biome.place("ship4_animal_lover", sign(0, 1, 0, "@mob1;"), sign(2, 1, 0, "@mob2;")))), tag);
        });
    }

    @Test
    void ship8SpawnsAStationaryLibrarianSellingEnchantedBooks() {
        TestHost host = new TestHost();
        class_2338 origin = host.place("ship8_librarian", sign(0, 1, 0, "@villager;"), sign(2, 1, 0, "@mob1;"));
        class_1646 librarian = host.entities(class_1646.class, origin).get(0);
        assertStationary(librarian, "librarian");
        // Offer index 18 is expected to be the mending book, and the @mob1 sign is kept in this
        // processor too.
        assertEquals("26 minecraft:emerald + 1 minecraft:book -> 1 minecraft:enchanted_book {minecraft:mending=1} (max 4)",
                librarian.method_8264().get(18).toString());
        assertTrue(host.at(origin, 2, 1, 0).startsWith("minecraft:oak_sign"));
    }

    @Test
    void ship9MountsHelmetedBabyZombiesOnChickensAtMarkersAndTrialSpawners() {
        TestHost host = new TestHost();
        // There are three spawn sources: the current marker spelling, the legacy spelling and a
        // bare trial spawner at (8,1,0). Planks at y 0 under the two signs give those jockeys a
        // floor, and the @pillager sign at x 12 spawns nothing.
        class_2338 origin = host.place("ship9_chicken_jockey", block(0, 0, 0, class_2246.field_10161), sign(0, 1, 0, "@chicken_jockey;"),
                block(4, 0, 0, class_2246.field_10161), sign(4, 1, 0, "@chicken_jockie;"), block(8, 1, 0, class_2246.field_47336),
                sign(12, 1, 0, "@pillager;"));
        List<class_1642> zombies = host.entities(class_1642.class, origin);
        assertEquals(3, zombies.size());
        for (class_1642 zombie : zombies) {
            assertTrue(zombie.method_6109() && zombie.method_5854() instanceof class_1428);
            assertEquals("1 minecraft:leather_helmet", zombie.method_6118(class_1304.field_6169).toString());
        }
        // The spawner's own data holds a chicken entry with a baby zombie passenger from the ship9
        // config, separate from the jockey spawned beside it.
        assertTrue(host.at(origin, 8, 1, 0).contains("minecraft:chicken\",Passengers:[{id:\"minecraft:zombie\",IsBaby:1b}]"));
        assertEquals("minecraft:air", host.at(origin, 12, 1, 0));
    }

    @Test
    void ship9SpawnsNoJockeyInPeacefulAndClearsItsStaleChickens() {
        TestHost peaceful = new TestHost();
        // Difficulty is set before placing, so the deferred spawn sees peaceful and no entity of
        // any kind appears.
        peaceful.server.method_3776(class_1267.field_5801, true);
        assertTrue(peaceful.entities(class_1297.class, peaceful.place("ship9_chicken_jockey", sign(0, 1, 0, "@chicken_jockey;"))).isEmpty());

        TestHost host = new TestHost();
        // A fixed origin lets the stale chicken be tagged, before placement, for the anchor one
        // block above origin where the sign lands. It stands about 3 blocks away in x, inside the
        // 6.0 search box.
        class_2338 origin = new class_2338(-5000, 64, 0);
        class_1428 stale = class_1299.field_6132.method_5883(host.world);
        stale.method_5808(-4997.5D, 65, 0.5D, 0, 0);
        stale.method_5780(ProcessorSpawnUtil.markerTag("ship9_chicken_jockey", origin.method_10069(0, 1, 0)));
        host.world.method_8649(stale);
        host.place(origin, "ship9_chicken_jockey", sign(0, 1, 0, "@chicken_jockey;"));
        assertTrue(stale.method_31481());
        // Only the new jockey's chicken remains, so the stale one was removed rather than reused
        // as a mount.
        assertEquals(1, host.entities(class_1428.class, origin).size());
    }

    @Test
    void ship10LeashesTwoAllaysToTheNearestFencesAndNoneWithOneFence() {
        TestHost host = new TestHost();
        // Fences stand at (2,1,0), (0,1,3) and (5,1,5). The two nearest get the allays, checked by
        // the knot's x and z offset from the centre of the origin block. With a single fence no
        // allay spawns, and the @mob1 sign is cleared.
        class_2338 origin = host.place("ship10_evoker", sign(0, 1, 0, "@evoker;"), block(2, 1, 0, class_2246.field_10620),
                block(0, 1, 3, class_2246.field_10620), block(5, 1, 5, class_2246.field_10620), sign(9, 1, 0, "@mob1;"));
        assertEquals("minecraft:air", host.at(origin, 9, 1, 0));
        assertEquals(1, host.entities(class_1564.class, origin).size());
        List<class_7298> allays = host.entities(class_7298.class, origin);
        assertEquals(2, allays.size());
        for (class_7298 allay : allays) {
            class_1297 knot = allay.method_5933();
            double dx = knot.method_23317() - origin.method_10263() - 0.5D;
            double dz = knot.method_23321() - origin.method_10260() - 0.5D;
            assertTrue(dx == 2 && dz == 0 || dx == 0 && dz == 3, dx + " " + dz);
        }
        TestHost oneFence = new TestHost();
        class_2338 alone = oneFence.place("ship10_evoker", sign(0, 1, 0, "@evoker;"), block(2, 1, 0, class_2246.field_10620));
        assertEquals("[minecraft:evoker]", ids(oneFence.entities(class_1297.class, alone)));
    }

    @Test
    void schedulerRunsAtMost128ATickAndEachKeyOnce() {
        TestHost host = new TestHost();
        // 130 signs sit on a 13-by-10 grid spaced 3 apart. Placing them twice still queues only
        // 130, so scheduling the same key again adds nothing.
        class_2338 origin = new class_2338(9000, 64, 0);
        class_3499.class_3501[] signs = new class_3499.class_3501[130];
        for (int i = 0; i < signs.length; i++) {
            signs[i] = sign(i % 13 * 3, 1, i / 13 * 3, "@pillager;");
        }
        class_3491 raid = Ship2RaidProcessor.INSTANCE;
        class_3492 data = new class_3492().method_16184(raid);
        new class_3499(List.of(signs)).method_15172(host.world, origin, origin, data, class_5819.method_43049(0), 2);
        new class_3499(List.of(signs)).method_15172(host.world, origin, origin, data, class_5819.method_43049(0), 2);
        assertEquals(130, TestHost.queued());
        // The first tick runs 128 spawns and the remaining two come on the next tick.
        host.tick();
        assertEquals(128, host.entities(class_1604.class, origin).size());
        host.tick();
        assertEquals(130, host.entities(class_1604.class, origin).size());
    }

    @Test
    void aSpawnScheduledAsTheTickEmptiesTheQueueStillRuns() {
        MinecraftServer server = new MinecraftServer();
        List<String> ran = new ArrayList<>();
        class_3218 world = new class_3218(server, class_5321.method_29179(class_5321.method_29180(new class_2960("dimension")),
                new class_2960("race")), new class_6880<>(new class_1959(), Set.of())) {
            // after the first spawn ran, the next read of the key stands for a worldgen thread scheduling at that moment
            @Override
            public class_5321<class_1937> method_27983() {
                if (ran.size() == 1 && ran.add("late")) {
                    DeferredStructureSpawnScheduler.schedule(this, "late", new class_2338(0, 64, 0), (w, pos) -> ran.add("late ran"));
                }
                return super.method_27983();
            }
        };
        // The override of method_27983 fires once, just after the first spawn has run, and
        // schedules another spawn while the queue is being drained.
        DeferredStructureSpawnScheduler.schedule(world, "first", new class_2338(0, 64, 0), (w, pos) -> ran.add("first ran"));
        server.method_3813(() -> true);
        server.method_3813(() -> true);
        // The spawn queued mid-drain is not lost: it has run by the end of the second tick.
        assertEquals(List.of("first ran", "late", "late ran"), ran);
    }

    @Test
    void aSpawnIsNotRepeatedAtItsPositionWithin200Ticks() {
        TestHost host = new TestHost();
        class_2338 origin = new class_2338(-9000, 64, 0);
        // Timeline: place and remove the pillager, then wait 150 ticks. A second placement inside
        // the window spawns nothing. After 60 more ticks, about 210 since the first spawn, a third
        // placement spawns one.
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        host.entities(class_1604.class, origin).get(0).method_31472();
        for (int i = 0; i < 150; i++) {
            host.tick();
        }
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        assertTrue(host.entities(class_1604.class, origin).isEmpty());
        for (int i = 0; i < 60; i++) {
            host.tick();
        }
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        assertEquals(1, host.entities(class_1604.class, origin).size());
    }

    @Test
    void trialSpawnerConfigsLoadFromResourcesAndFallBackWithAWarning() {
        class_3499.class_3501 spawner = block(0, 1, 0, class_2246.field_47336);
        // Both ship5 resources exist, and the normal one carries the spider spawn.
        assertTrue(TrialSpawnerConfigUtil.withConfigs(spawner, "shellbound_for_airship:ship5/normal", "shellbound_for_airship:ship5/ominous")
                .comp_1343().toString().contains("minecraft:spider"));
        // System.err is swapped to capture the logged warnings and is restored in finally even
        // when an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // A missing resource and an unparsable one both fall back to the same default normal
            // config, with one zombie entry, 2.0 simultaneous mobs and 20 ticks between spawns.
            // The valid ominous config still loads.
            for (String broken : List.of("shellbound_for_airship:missing/normal", "shellbound_for_airship:broken/normal")) {
                class_2487 nbt = TrialSpawnerConfigUtil.withConfigs(spawner, broken, "shellbound_for_airship:ship5/ominous").comp_1343();
                assertEquals("{spawn_potentials:[{data:{entity:{id:\"minecraft:zombie\"}},weight:1}],simultaneous_mobs:2.0f,ticks_between_spawn:20}",
                        nbt.method_10562("normal_config").toString());
                assertTrue(nbt.method_10562("ominous_config").toString().contains("minecraft:spider"));
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN") && log.toString().contains("'shellbound_for_airship:missing/normal' not found"), log.toString());
        assertTrue(log.toString().contains("'shellbound_for_airship:broken/normal' resource could not be parsed"), log.toString());
    }
}
