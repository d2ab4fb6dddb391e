/*
 * Tests the mod's startup registrations and behaviour that isn't a processor. It covers the
 * structure_template feature's config decoding and its placement with and without rotation, a
 * spawn check for two entity types under three spawn reasons, and what each airship advancement
 * draws. feature() takes the registered feature from the registry and config() decodes JSON
 * through that feature's own codec. The tests therefore exercise the registered objects, not
 * hand-built copies.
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

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3031;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3499;
import net.minecraft.class_3730;
import net.minecraft.class_456;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_8781;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;

import org.junit.jupiter.api.Test;

class ModJobsTest {
    @Test
    void startRegistersTheFeatureAndEveryProcessor() {
        // Creating a TestHost runs its static initializer, which starts the mod, so the registries
        // are filled before these lookups.
        new TestHost();
        assertNotNull(class_7923.field_41144.method_10223(id("structure_template")));
        for (String processor : List.of("ship1_skeleton_trial", "ship2_raid", "ship3_bogged_zombie_trial", "ship4_animal_lover",
                "ship5_trial_spawner", "ship8_librarian", "ship9_chicken_jockey", "ship10_evoker")) {
            assertNotNull(class_7923.field_41161.method_10223(id(processor)), processor);
        }
    }

    @SuppressWarnings("unchecked")
    private static class_3031<StructureTemplateFeatureConfig> feature() {
        return (class_3031<StructureTemplateFeatureConfig>) class_7923.field_41144.method_10223(id("structure_template"));
    }

    /**
     * Returns the DataResult rather than unwrapping it, so tests can check both decoded values and
     * rejected input.
     */
    private static DataResult<StructureTemplateFeatureConfig> config(String json) {
        return feature().method_28627().parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }

    @Test
    void featureConfigDecodesWithDefaultsAndRejectsBadFields() {
        // Only template is required: rotate defaults to true and the three anchors default to 0. A
        // missing template or a non-numeric anchor gives an empty result.
        assertEquals(new StructureTemplateFeatureConfig(id("ship"), true, 0, 0, 0),
                config("{\"template\": \"shellbound_for_airship:ship\"}").result().orElseThrow());
        assertEquals(new StructureTemplateFeatureConfig(id("ship"), false, 1, 2, 3), config("{\"template\": \"shellbound_for_airship:ship\","
                + " \"rotate\": false, \"anchor_x\": 1, \"anchor_y\": 2, \"anchor_z\": 3}").result().orElseThrow());
        assertTrue(config("{\"rotate\": true}").result().isEmpty());
        assertTrue(config("{\"template\": \"shellbound_for_airship:ship\", \"anchor_x\": \"two\"}").result().isEmpty());
    }

    @Test
    void featurePutsTheAnchorOnItsOriginOnEveryTurn() {
        // Each seed from 0 to 39 gets its own host, so the plank positions collected come from
        // that seed's rotation alone. Four distinct plank spots prove all four rotations occurred,
        // while the spawner at template (3,1,2) lands on the origin every time.
        Set<class_2338> turnedCorners = new HashSet<>();
        for (long seed = 0; seed < 40; seed++) {
            TestHost host = new TestHost();
            host.server.method_27727().templates.put(id("ship"), new class_3499(List.of(
                    block(0, 0, 0, class_2246.field_10161), block(3, 1, 2, class_2246.field_47336))));
            class_2338 origin = new class_2338(0, 64, 0);
            assertTrue(feature().method_13151(new class_5821<>(host.world, class_5819.method_43049(seed), origin,
                    config("{\"template\": \"shellbound_for_airship:ship\", \"anchor_x\": 3, \"anchor_y\": 1, \"anchor_z\": 2}").result().orElseThrow())));
            assertEquals("minecraft:trial_spawner", host.at(origin, 0, 0, 0), "seed " + seed);
            host.world.blocks().forEach((pos, state) -> {
                if (state.method_27852(class_2246.field_10161)) {
                    turnedCorners.add(pos);
                }
            });
        }
        assertEquals(4, turnedCorners.size(), "all four turns were tried");
    }

    @Test
    void featureWithoutRotateKeepsTheTemplateUnturned() {
        TestHost host = new TestHost();
        host.server.method_27727().templates.put(id("ship"), new class_3499(List.of(
                block(0, 0, 0, class_2246.field_10161), block(3, 1, 2, class_2246.field_47336))));
        class_2338 origin = new class_2338(0, 64, 0);
        feature().method_13151(new class_5821<>(host.world, class_5819.method_43049(1), origin,
                config("{\"template\": \"shellbound_for_airship:ship\", \"rotate\": false, \"anchor_x\": 3, \"anchor_y\": 1, \"anchor_z\": 2}").result().orElseThrow()));
        // With no rotation, the plank at template (0,0,0) sits at the anchor offset (3,1,2) back
        // from the origin.
        assertEquals("minecraft:oak_planks", host.at(origin, -3, -1, -2));
    }

    @Test
    void chickensFromSpawnersPassTheAnimalSpawnCheckAndOthersKeepTheRule() {
        TestHost host = new TestHost();
        // Planks one below pos and two above it give a floor and cover. The asserts then pin that
        // the TRIAL_SPAWNER reason admits field_6132 but not field_6085 at the same spot, and that
        // field_16474 still rejects field_6132 there.
        class_2338 pos = new class_2338(0, 1, 0);
        host.world.method_8652(pos.method_10074(), class_2246.field_10161.method_9564(), 2);
        host.world.method_8652(pos.method_10069(0, 2, 0), class_2246.field_10161.method_9564(), 2);
        class_5819 random = class_5819.method_43049(0);
        assertTrue(class_1429.isValidNaturalSpawn(class_1299.field_6132, host.world, class_3730.TRIAL_SPAWNER, pos, random));
        assertTrue(class_1429.isValidNaturalSpawn(class_1299.field_6132, host.world, class_3730.field_16469, pos, random));
        assertFalse(class_1429.isValidNaturalSpawn(class_1299.field_6132, host.world, class_3730.field_16474, pos, random));
        assertFalse(class_1429.isValidNaturalSpawn(class_1299.field_6085, host.world, class_3730.TRIAL_SPAWNER, pos, random));
    }

    @Test
    void airshipAdvancementsDrawTheirMobAndOthersTheirItem() {
        // The static field_1687 is set to a class_638 built from a fresh host's world key before
        // any advancement is drawn.
        class_310.method_1551().field_1687 = new class_638(new TestHost().world.method_27983(), new class_6880<>(new class_1959(), Set.of()));
        // ship1 is expected to draw an item stack, shown by its text "1 minecraft:map". Each other
        // listed advancement draws one entity, compared by registry id.
        Map<String, String> mobs = Map.of("airship/ship2", "minecraft:pillager", "airship/ship3", "minecraft:stray",
                "airship/ship4", "minecraft:parrot", "airship/ship5", "minecraft:spider", "airship/ship8", "minecraft:villager",
                "airship/ship9", "minecraft:chicken", "airship/ship10", "minecraft:allay", "airship/ship1", "1 minecraft:map");
        mobs.forEach((advancement, drawn) -> {
            class_332 context = new class_332();
            new class_456(new class_8781(new class_8779(id(advancement))), new class_1799(class_1802.field_8895)).method_2325(context, 0, 0);
            // Entities are mapped to ids through TestHost.id and anything else to toString. Each
            // advancement must have drawn exactly one thing.
            assertEquals(List.of(drawn), context.drawn.stream().map(o -> o instanceof class_1297 e ? TestHost.id(e) : o.toString()).toList());
        });
    }
}
