/*
 * Checks that the mod is wired up correctly, using TestHost. It confirms that constructing the mod
 * registers the structure-template feature and the eight ship processors, that the feature's codec
 * fills in defaults and rejects bad fields, and that placing the feature puts the template's
 * anchor block on the feature origin. It also checks the chicken spawn rule for trial spawners,
 * the spawn-placement event result for each spawn type, that trial spawners detect a creative
 * player, and which mob or item each airship advancement widget draws. Each test builds its own
 * TestHost and so gets a fresh level. The mod itself is constructed only once, in TestHost's
 * static block.
 */
package net.sydavan.shellbound_for_airship;

import static net.sydavan.shellbound_for_airship.TestHost.block;
import static net.sydavan.shellbound_for_airship.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;

import org.junit.jupiter.api.Test;

class ModJobsTest {
    @Test
    void constructionRegistersTheFeatureAndEveryProcessor() {
        // Creating a TestHost runs its static initializer, which bootstraps the registries and
        // constructs the mod; the instance itself is thrown away.
        new TestHost();
        assertNotNull(BuiltInRegistries.FEATURE.get(id("structure_template")));
        for (String processor : List.of("ship1_skeleton_trial", "ship2_raid", "ship3_bogged_zombie_trial", "ship4_animal_lover",
                "ship5_trial_spawner", "ship8_librarian", "ship9_chicken_jockey", "ship10_evoker")) {
            // The processor id is passed as the assertion message, so a failure names which
            // registration is absent.
            assertNotNull(BuiltInRegistries.STRUCTURE_PROCESSOR.get(id(processor)), processor);
        }
    }

    /**
     * The registry returns a Feature with an unknown config type; this unchecked cast lets
     * config() and placeFeature() use the typed codec and place context.
     */
    @SuppressWarnings("unchecked")
    private static Feature<StructureTemplateFeatureConfig> feature() {
        return (Feature<StructureTemplateFeatureConfig>) BuiltInRegistries.FEATURE.get(id("structure_template"));
    }

    /**
     * Decodes through the feature's own codec; on failure result() is empty rather than an
     * exception being thrown, which the rejection checks depend on.
     */
    private static DataResult<StructureTemplateFeatureConfig> config(String json) {
        return feature().codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void featureConfigDecodesWithDefaultsAndRejectsBadFields() {
        // When only the template is given, rotate defaults to true and anchor_x, anchor_y and
        // anchor_z all default to 0.
        assertEquals(new StructureTemplateFeatureConfig(id("ship"), true, 0, 0, 0),
                config("{\"template\": \"shellbound_for_airship:ship\"}").result().orElseThrow());
        assertEquals(new StructureTemplateFeatureConfig(id("ship"), false, 1, 2, 3), config("{\"template\": \"shellbound_for_airship:ship\","
                + " \"rotate\": false, \"anchor_x\": 1, \"anchor_y\": 2, \"anchor_z\": 3}").result().orElseThrow());
        // A config without a template fails to decode, and so does a string where an int anchor is
        // expected.
        assertTrue(config("{\"rotate\": true}").result().isEmpty());
        assertTrue(config("{\"template\": \"shellbound_for_airship:ship\", \"anchor_x\": \"two\"}").result().isEmpty());
    }

    /**
     * Builds a two-block template with planks at (0,0,0) and a trial spawner at (3,1,2), and
     * anchors the feature on the spawner; the json argument closes the config object, so "}" adds
     * nothing while ", \"rotate\": false}" adds a field.
     */
    private static TestHost placeFeature(long seed, String json) {
        TestHost host = new TestHost();
        host.server.getStructureManager().templates.put(id("ship"), new StructureTemplate(List.of(
                block(0, 0, 0, Blocks.OAK_PLANKS), block(3, 1, 2, Blocks.TRIAL_SPAWNER))));
        assertTrue(feature().place(new FeaturePlaceContext<>(host.level, RandomSource.create(seed), new BlockPos(0, 64, 0),
                config("{\"template\": \"shellbound_for_airship:ship\", \"anchor_x\": 3, \"anchor_y\": 1, \"anchor_z\": 2" + json).result().orElseThrow())));
        return host;
    }

    @Test
    void featurePutsTheAnchorOnItsOriginOnEveryTurnAndKeepsItUnturnedWithoutRotate() {
        // Collects every world position the planks land on across all seeds; with the anchor
        // pinned to the origin, each rotation puts the planks in a different spot.
        Set<BlockPos> turnedCorners = new HashSet<>();
        for (long seed = 0; seed < 40; seed++) {
            TestHost host = placeFeature(seed, "}");
            // Whatever the rotation, the spawner at template (3,1,2) must land exactly on the
            // feature origin (0,64,0).
            assertEquals("minecraft:trial_spawner", host.at(new BlockPos(0, 64, 0), 0, 0, 0), "seed " + seed);
            host.level.blocks().forEach((pos, state) -> {
                if (state.is(Blocks.OAK_PLANKS)) {
                    turnedCorners.add(pos);
                }
            });
        }
        // The planks sit at offset (-3,-1,-2) from the anchor, and turning that offset by 0, 90,
        // 180 and 270 degrees gives four distinct positions, so a count of four means all four
        // rotations were drawn across the 40 seeds.
        assertEquals(4, turnedCorners.size(), "all four turns were tried");
        // With rotate off, the planks stay at origin minus anchor: (0,64,0) + (-3,-1,-2) =
        // (-3,63,-2).
        assertEquals("minecraft:oak_planks", placeFeature(1, ", \"rotate\": false}").at(new BlockPos(0, 64, 0), -3, -1, -2));
    }

    @Test
    void trialSpawnerChickensPassTheSpawnChecksAndOthersKeepTheRules() {
        TestHost host = new TestHost();
        BlockPos pos = new BlockPos(0, 1, 0);
        // Planks at y 0 and y 3 leave air at y 1 and y 2, giving the mob a floor and two blocks of
        // headroom.
        host.level.setBlock(pos.below(), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        host.level.setBlock(pos.offset(0, 2, 0), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        RandomSource random = RandomSource.create(0);
        // A chicken from a trial spawner passes on a plank floor, while the same spot fails for a
        // STRUCTURE spawn and for a cow from a trial spawner, so the exception covers only that
        // mob and spawn type.
        assertTrue(Animal.checkAnimalSpawnRules(EntityType.CHICKEN, host.level, MobSpawnType.TRIAL_SPAWNER, pos, random));
        assertFalse(Animal.checkAnimalSpawnRules(EntityType.CHICKEN, host.level, MobSpawnType.STRUCTURE, pos, random));
        assertFalse(Animal.checkAnimalSpawnRules(EntityType.COW, host.level, MobSpawnType.TRIAL_SPAWNER, pos, random));
        // Posts the placement check for a zombie under every spawn type: only TRIAL_SPAWNER is
        // forced to SUCCEED, and every other type stays DEFAULT so the usual rules decide.
        for (MobSpawnType type : MobSpawnType.values()) {
            MobSpawnEvent.SpawnPlacementCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(EntityType.ZOMBIE, host.level, type, pos));
            assertEquals(type == MobSpawnType.TRIAL_SPAWNER ? MobSpawnEvent.SpawnPlacementCheck.Result.SUCCEED
                    : MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT, check.getResult(), type.name());
        }
    }

    @Test
    void trialSpawnersDetectCreativePlayers() {
        TestHost host = new TestHost();
        BlockPos pos = new BlockPos(0, 64, 0);
        Player creative = new Player(host.level, true);
        // The player stands 3 blocks east of the spawner's centre, inside the 14-block range
        // passed to detect.
        creative.setPos(3.5D, 64.0D, 0.5D);
        host.level.addFreshEntity(creative);
        TrialSpawner spawner = new TrialSpawnerBlockEntity(pos, Blocks.TRIAL_SPAWNER.defaultBlockState()).getTrialSpawner();
        List<UUID> seen = spawner.getPlayerDetector().detect(host.level, spawner.getEntitySelector(), pos, 14.0D, false);
        // The detector must return exactly the creative player's id.
        assertEquals(List.of(creative.getUUID()), seen);
    }

    @Test
    void airshipAdvancementsDrawTheirMobAndOthersTheirItem() {
        // Sets the client level that the widgets below draw against, built from a fresh host's
        // dimension with an untagged biome.
        Minecraft.getInstance().level = new ClientLevel(new TestHost().level.dimension(), new Holder<>(new Biome(), Set.of()));
        // Maps each advancement to what it must draw; ship1 has no mob, so it draws its item,
        // which is recorded as the stack text "1 minecraft:map".
        Map<String, String> mobs = Map.of("airship/ship2", "minecraft:pillager", "airship/ship3", "minecraft:bogged",
                "airship/ship4", "minecraft:parrot", "airship/ship5", "minecraft:spider", "airship/ship8", "minecraft:villager",
                "airship/ship9", "minecraft:chicken", "airship/ship10", "minecraft:allay", "airship/ship1", "1 minecraft:map");
        mobs.forEach((advancement, drawn) -> {
            GuiGraphics graphics = new GuiGraphics();
            // Every widget is given a map item; only ship1 should draw it, and each of the others
            // draws its mob instead.
            new AdvancementWidget(new AdvancementNode(new AdvancementHolder(id(advancement))), new ItemStack(Items.MAP)).draw(graphics, 0, 0);
            // A drawn entity becomes its type id and anything else becomes its toString; the list
            // must contain exactly that one expected entry.
            assertEquals(List.of(drawn), graphics.drawn.stream().map(o -> o instanceof Entity e ? TestHost.id(e) : o.toString()).toList());
        });
    }
}
