/*
 * Runs each ship processor through TestHost.place with small hand-built templates, then checks the
 * blocks left behind and the entities spawned. Sign markers such as "@pillager;" or "@mob1;" turn
 * into mobs, and each processor either clears or keeps its signs; trial spawners get their configs
 * written into block-entity NBT. The scheduler's per-tick cap, its handling of duplicate keys and
 * the 200-tick repeat guard are tested by placing templates directly and ticking by hand. The last
 * test loads trial spawner configs from resources and checks the fallback config and its logged
 * warning.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import static net.sydavan.shellbound_for_airship.TestHost.block;
import static net.sydavan.shellbound_for_airship.TestHost.sign;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.sydavan.shellbound_for_airship.TestHost;

import org.junit.jupiter.api.Test;

class ShipProcessorsTest {
    /**
     * Sorting the type ids makes the comparison independent of the order in which the level
     * returns entities.
     */
    private static String ids(List<? extends Entity> entities) {
        return entities.stream().map(TestHost::id).sorted().toList().toString();
    }

    @Test
    void ship1SplitsItsSkeletonTrialsAtTwelveAboveThePivot() {
        TestHost host = new TestHost();
        // The spawners at y 12 and y 13 above the pivot sit on either side of the split; the stone
        // at (49,8,11) shows that other blocks pass through unchanged.
        BlockPos origin = host.place("ship1_skeleton_trial", block(0, 12, 0, Blocks.TRIAL_SPAWNER), block(0, 13, 0, Blocks.TRIAL_SPAWNER),
                block(49, 8, 11, Blocks.STONE));
        // Both spawners share this prefix, a single skeleton spawn potential, and differ only in
        // simultaneous_mobs.
        String skeletons = "minecraft:trial_spawner {normal_config:{spawn_potentials:[{data:{entity:{id:\"minecraft:skeleton\"}},weight:1}],";
        // Exactly twelve above the pivot gives 1 simultaneous mob; one block higher gives 2.
        assertTrue(host.at(origin, 0, 12, 0).startsWith(skeletons + "simultaneous_mobs:1.0f"), host.at(origin, 0, 12, 0));
        assertTrue(host.at(origin, 0, 13, 0).startsWith(skeletons + "simultaneous_mobs:2.0f"), host.at(origin, 0, 13, 0));
        assertEquals("minecraft:stone", host.at(origin, 49, 8, 11));
    }

    @Test
    void ship3And5ConfigureTheirTrials() {
        TestHost host = new TestHost();
        String ship3 = host.at(host.place("ship3_bogged_zombie_trial", block(0, 1, 0, Blocks.TRIAL_SPAWNER)), 0, 1, 0);
        // Ship3 lists bogged before zombie in its potentials and also writes an ominous config.
        assertTrue(ship3.contains("{id:\"minecraft:bogged\"}},weight:1},{data:{entity:{id:\"minecraft:zombie\"}}") && ship3.contains("ominous_config"), ship3);
        assertTrue(host.at(host.place("ship5_trial_spawner", block(0, 1, 0, Blocks.TRIAL_SPAWNER)), 0, 1, 0).contains("minecraft:spider"));
    }

    @Test
    void ship2ReadsMarkersOnEitherSideInOldAndJsonTextAndDropsEverySign() {
        TestHost host = new TestHost();
        // An old-format sign whose Text1 tag holds the JSON string "@pillager;".
        CompoundTag legacy = new CompoundTag();
        legacy.put("Text1", StringTag.valueOf("\"@pillager;\""));
        // The five signs are JSON text on the front, plain text on the back without a semicolon,
        // the old Text1 format, a villager marker and plain text; only the first three are
        // expected to give pillagers.
        BlockPos origin = host.place("ship2_raid", block(0, 0, 0, Blocks.OAK_PLANKS), sign(0, 1, 0, "{\"text\":\"@pillager;\"}"),
                sign(2, 1, 0, "back_text", "@pillager"), new StructureBlockInfo(new BlockPos(4, 1, 0), Blocks.OAK_SIGN.defaultBlockState(), legacy),
                sign(6, 1, 0, "@villager"), sign(8, 1, 0, "just a sign"));
        // Every sign becomes air, including the one that has no marker.
        for (int x = 0; x <= 8; x += 2) {
            assertEquals("minecraft:air", host.at(origin, x, 1, 0));
        }
        List<Pillager> pillagers = host.entities(Pillager.class, origin);
        assertEquals(3, pillagers.size());
        assertEquals("1 minecraft:crossbow", pillagers.get(0).getItemBySlot(EquipmentSlot.MAINHAND).toString());
        // The @villager marker on ship2 gives a weaponsmith.
        Villager smith = host.entities(Villager.class, origin).get(0);
        assertStationary(smith, "weaponsmith");
        assertEquals(9, smith.getOffers().size());
        // The third of the smith's nine offers is an iron sword with Sharpness 4 and Unbreaking 3,
        // sold for 9 emeralds at most 8 times.
        assertEquals("9 minecraft:emerald -> 1 minecraft:iron_sword {minecraft:sharpness=4, minecraft:unbreaking=3} (max 8)",
                smith.getOffers().get(2).toString());
    }

    /**
     * Stationary means level 2, base movement speed 0 and persistence required.
     */
    private static void assertStationary(Villager villager, String profession) {
        assertEquals(profession, villager.getVillagerData().getProfession().name());
        assertEquals(2, villager.getVillagerData().getLevel());
        assertEquals(0.0D, villager.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
        assertTrue(villager.isPersistenceRequired());
    }

    @Test
    void ship4SpawnsAShepherdAndTheBiomesMobPairAndKeepsOtherSigns() {
        TestHost host = new TestHost();
        BlockPos origin = host.place("ship4_animal_lover", sign(0, 1, 0, "@villager;"), sign(2, 1, 0, "@mob1;"), sign(4, 1, 0, "@mob2;"),
                sign(6, 1, 0, "@pillager;"));
        assertStationary(host.entities(Villager.class, origin).get(0), "shepherd");
        assertEquals(14, host.entities(Villager.class, origin).get(0).getOffers().size());
        // Without biome tags, @mob1 and @mob2 give a cow and a sheep; the @pillager sign spawns
        // nothing on this ship and stays a sign.
        assertEquals("[minecraft:cow, minecraft:sheep, minecraft:villager]", ids(host.entities(Mob.class, origin)));
        assertTrue(host.at(origin, 6, 1, 0).startsWith("minecraft:oak_sign"));
        // Maps each biome tag to its expected sorted pair of animals; each host carries only one
        // tag, so no precedence between tags is tested here.
        Map<String, String> pairs = Map.of("is_jungle", "[minecraft:panda, minecraft:parrot]", "is_desert", "[minecraft:camel, minecraft:rabbit]",
                "is_savanna", "[minecraft:armadillo, minecraft:horse]", "is_badlands", "[minecraft:donkey, minecraft:rabbit]",
                "is_swamp", "[minecraft:chicken, minecraft:frog]", "is_taiga", "[minecraft:fox, minecraft:wolf]",
                "is_snowy", "[minecraft:polar_bear, minecraft:rabbit]", "is_mushroom", "[minecraft:cow, minecraft:mooshroom]",
                "is_mountain", "[minecraft:goat, minecraft:llama]", "is_forest", "[minecraft:bee, minecraft:fox]");
        pairs.forEach((tag, mobs) -> {
            TestHost biome = new TestHost("minecraft:" + tag);
            assertEquals(mobs, ids(biome.entities(Animal.class, biome.place("ship4_animal_lover", sign(0, 1, 0, "@mob1;"), sign(2, 1, 0, "@mob2;")))), tag);
        });
    }

    @Test
    void ship8SpawnsAStationaryLibrarianSellingEnchantedBooks() {
        TestHost host = new TestHost();
        BlockPos origin = host.place("ship8_librarian", sign(0, 1, 0, "@villager;"), sign(2, 1, 0, "@mob1;"));
        Villager librarian = host.entities(Villager.class, origin).get(0);
        assertStationary(librarian, "librarian");
        assertEquals("26 minecraft:emerald + 1 minecraft:book -> 1 minecraft:enchanted_book {minecraft:mending=1} (max 4)",
                librarian.getOffers().get(18).toString());
        // Ship8 leaves the @mob1 sign in place as a sign.
        assertTrue(host.at(origin, 2, 1, 0).startsWith("minecraft:oak_sign"));
    }

    @Test
    void ship9MountsHelmetedBabyZombiesOnChickensAtMarkersAndTrialSpawners() {
        TestHost host = new TestHost();
        // Both spellings, "chicken_jockey" and "chicken_jockie", count as markers, and a trial
        // spawner is included as well; the @pillager sign is cleared without spawning.
        BlockPos origin = host.place("ship9_chicken_jockey", block(0, 0, 0, Blocks.OAK_PLANKS), sign(0, 1, 0, "@chicken_jockey;"),
                block(4, 0, 0, Blocks.OAK_PLANKS), sign(4, 1, 0, "@chicken_jockie;"), block(8, 1, 0, Blocks.TRIAL_SPAWNER),
                sign(12, 1, 0, "@pillager;"));
        List<Zombie> zombies = host.entities(Zombie.class, origin);
        assertEquals(3, zombies.size());
        // Every zombie found must be a baby riding a chicken and wearing a leather helmet.
        for (Zombie zombie : zombies) {
            assertTrue(zombie.isBaby() && zombie.getVehicle() instanceof Chicken);
            assertEquals("1 minecraft:leather_helmet", zombie.getItemBySlot(EquipmentSlot.HEAD).toString());
        }
        // The trial spawner's NBT spawns a chicken carrying a baby zombie as its passenger.
        assertTrue(host.at(origin, 8, 1, 0).contains("minecraft:chicken\",Passengers:[{id:\"minecraft:zombie\",IsBaby:1b}]"));
        assertEquals("minecraft:air", host.at(origin, 12, 1, 0));
    }

    @Test
    void ship9SpawnsNoJockeyInPeacefulAndClearsItsStaleChickens() {
        TestHost peaceful = new TestHost();
        peaceful.server.setDifficulty(Difficulty.PEACEFUL, true);
        // On peaceful difficulty the marker yields no entity at all, not even the chicken.
        assertTrue(peaceful.entities(Entity.class, peaceful.place("ship9_chicken_jockey", sign(0, 1, 0, "@chicken_jockey;"))).isEmpty());

        TestHost host = new TestHost();
        BlockPos origin = new BlockPos(-5000, 64, 0);
        Chicken stale = EntityType.CHICKEN.create(host.level);
        stale.setPos(-4997.5D, 65, 0.5D);
        // Tags the chicken with the processor's marker tag for the sign's world position, origin +
        // (0,1,0), as a chicken left over from an earlier placement would be.
        stale.addTag(ProcessorSpawnUtil.markerTag("ship9_chicken_jockey", origin.offset(0, 1, 0)));
        host.level.addFreshEntity(stale);
        host.place(origin, "ship9_chicken_jockey", sign(0, 1, 0, "@chicken_jockey;"));
        // Placing again at the same origin removes the tagged chicken and leaves exactly one new
        // chicken.
        assertTrue(stale.isRemoved());
        assertEquals(1, host.entities(Chicken.class, origin).size());
    }

    @Test
    void ship10LeashesTwoAllaysToTheNearestFencesAndNoneWithOneFence() {
        TestHost host = new TestHost();
        // Fences lie at distances 2, 3 and about 7.1 (at (5,1,5)) from the evoker sign; the @mob1
        // sign is expected to become air.
        BlockPos origin = host.place("ship10_evoker", sign(0, 1, 0, "@evoker;"), block(2, 1, 0, Blocks.OAK_FENCE),
                block(0, 1, 3, Blocks.OAK_FENCE), block(5, 1, 5, Blocks.OAK_FENCE), sign(9, 1, 0, "@mob1;"));
        assertEquals("minecraft:air", host.at(origin, 9, 1, 0));
        assertEquals(1, host.entities(Evoker.class, origin).size());
        List<Allay> allays = host.entities(Allay.class, origin);
        assertEquals(2, allays.size());
        for (Allay allay : allays) {
            // The leash holder sits at the fence's block centre, so subtracting the origin and 0.5
            // gives the fence offset; only the two nearest fences may hold allays.
            double dx = allay.getLeashHolder().getX() - origin.getX() - 0.5D;
            double dz = allay.getLeashHolder().getZ() - origin.getZ() - 0.5D;
            assertTrue(dx == 2 && dz == 0 || dx == 0 && dz == 3, dx + " " + dz);
        }
        TestHost oneFence = new TestHost();
        BlockPos alone = oneFence.place("ship10_evoker", sign(0, 1, 0, "@evoker;"), block(2, 1, 0, Blocks.OAK_FENCE));
        // With a single fence, no allay spawns at all, only the evoker.
        assertEquals("[minecraft:evoker]", ids(oneFence.entities(Entity.class, alone)));
    }

    @Test
    void schedulerRunsAtMost128ATickAndEachKeyOnce() {
        TestHost host = new TestHost();
        BlockPos origin = new BlockPos(9000, 64, 0);
        StructureBlockInfo[] signs = new StructureBlockInfo[130];
        for (int i = 0; i < signs.length; i++) {
            // 130 signs in a grid 13 wide, spaced 3 apart: i = 129 lands at x = 12 * 3 = 36, z = 9
            // * 3 = 27.
            signs[i] = sign(i % 13 * 3, 1, i / 13 * 3, "@pillager;");
        }
        StructurePlaceSettings settings = new StructurePlaceSettings().addProcessor(Ship2RaidProcessor.INSTANCE);
        new StructureTemplate(List.of(signs)).placeInWorld(host.level, origin, origin, settings, RandomSource.create(0), Block.UPDATE_ALL);
        // The same 130 keys are queued a second time; the count stays at 130, showing that
        // duplicate keys are not added again.
        new StructureTemplate(List.of(signs)).placeInWorld(host.level, origin, origin, settings, RandomSource.create(0), Block.UPDATE_ALL);
        assertEquals(130, TestHost.queued());
        host.tick();
        // The first tick runs 128 spawns and the second runs the remaining 2.
        assertEquals(128, host.entities(Pillager.class, origin).size());
        host.tick();
        assertEquals(130, host.entities(Pillager.class, origin).size());
    }

    @Test
    void aSpawnIsNotRepeatedAtItsPositionWithin200Ticks() {
        TestHost host = new TestHost();
        BlockPos origin = new BlockPos(-9000, 64, 0);
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        // Discarding the pillager empties the spot, but its position is still remembered.
        host.entities(Pillager.class, origin).get(0).discard();
        for (int i = 0; i < 150; i++) {
            host.tick();
        }
        // After 150 ticks, still inside the 200-tick window, placing again spawns nothing.
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        assertTrue(host.entities(Pillager.class, origin).isEmpty());
        for (int i = 0; i < 60; i++) {
            host.tick();
        }
        // At least 210 ticks have now passed since the first spawn, so this placement spawns
        // again.
        host.place(origin, "ship2_raid", sign(0, 1, 0, "@pillager;"));
        assertEquals(1, host.entities(Pillager.class, origin).size());
    }

    @Test
    void trialSpawnerConfigsLoadFromResourcesAndFallBackWithAWarning() {
        StructureBlockInfo spawner = block(0, 1, 0, Blocks.TRIAL_SPAWNER);
        // Both configs load from resources, and the spider comes from ship5's normal config.
        assertTrue(TrialSpawnerConfigUtil.withConfigs(spawner, "shellbound_for_airship:ship5/normal", "shellbound_for_airship:ship5/ominous")
                .nbt().toString().contains("minecraft:spider"));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Redirects System.err to capture log output; the finally block restores it so later tests
        // print normally.
        System.setErr(new PrintStream(log, true));
        try {
            for (String broken : List.of("shellbound_for_airship:missing/normal", "shellbound_for_airship:broken/normal")) {
                // A missing resource and one that fails to parse both fall back to the same normal
                // config, one zombie with 2 simultaneous mobs and 20 ticks between spawns, while
                // the ominous config still loads.
                CompoundTag nbt = TrialSpawnerConfigUtil.withConfigs(spawner, broken, "shellbound_for_airship:ship5/ominous").nbt();
                assertEquals("{spawn_potentials:[{data:{entity:{id:\"minecraft:zombie\"}},weight:1}],simultaneous_mobs:2.0f,ticks_between_spawn:20}",
                        nbt.getCompound("normal_config").toString());
                assertTrue(nbt.getCompound("ominous_config").toString().contains("minecraft:spider"));
            }
        } finally {
            System.setErr(err);
        }
        // The captured log must contain WARN and a separate message for each kind of failure.
        assertTrue(log.toString().contains("WARN") && log.toString().contains("'shellbound_for_airship:missing/normal' not found"), log.toString());
        assertTrue(log.toString().contains("'shellbound_for_airship:broken/normal' resource could not be parsed"), log.toString());
    }
}
