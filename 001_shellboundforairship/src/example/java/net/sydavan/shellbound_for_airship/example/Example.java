/*
 * Boots the game registries, runs the mod's initializer once, then picks one job from the first
 * command-line argument and prints what it finds to standard output. The place job builds a world,
 * places a template read by readTemplate with one processor, ticks the server until
 * DeferredStructureSpawnScheduler's queues are empty, then lists blocks through printBlocks and
 * entities through describe. The feature job decodes a feature config from JSON and runs the
 * feature at height 64. The icon job draws one advancement widget and lists what was drawn, and
 * the spawn job runs a spawn-rule check above a small floor. Bad input goes through fail, which
 * ends the process with status 1.
 */
package net.sydavan.shellbound_for_airship.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_3031;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_3730;
import net.minecraft.class_3828;
import net.minecraft.class_456;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_638;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.class_8781;
import net.minecraft.server.MinecraftServer;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;

/**
 * The host's part for the Fabric build, on the stand-in host: loads the mod through its entrypoint, makes a stand-in
 * world and runs one job on files the user writes. Template files hold one block a line, {@code x y z block-id [sign
 * text]}, with {@code #} comments.
 */
public final class Example {
    /**
     * Every world and client level built here uses this one key, made from the ids dimension and
     * overworld.
     */
    private static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(
            class_5321.method_29180(new class_2960("dimension")), new class_2960("overworld"));
    /**
     * Passed as both positions of the template placement call, and used for the lower default
     * block in spawn.
     */
    private static final class_2338 ORIGIN = new class_2338(0, 0, 0);

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // Called first, ahead of the mod initializer on the next line and of every registry lookup
        // the jobs make.
        class_2966.method_12851();
        new ShellBoundForAirShip().onInitialize();
        // With no arguments the switch sees an empty string and falls through to the usage
        // message. Job names must match exactly, so "Place" is not recognised.
        switch (args.length == 0 ? "" : args[0]) {
            case "place" -> place(args);
            case "feature" -> feature(args);
            case "icon" -> icon(args[1]);
            case "spawn" -> spawn(args);
            default -> fail("usage: place <processor-id> <template> [biome-tag...] | feature <config.json> <template> [seed]"
                    + " | icon <advancement-id> | spawn <entity-id> <spawner|structure|trial_spawner> [template]");
        }
    }

    private static void place(String[] args) throws IOException, ReflectiveOperationException {
        // args[1] is looked up in field_41161, and the code treats a null result as an unknown
        // processor type.
        class_3828<?> type = class_7923.field_41161.method_10223(new class_2960(args[1]));
        if (type == null) {
            fail("unknown processor " + args[1]);
        }
        // The processor is decoded from an empty JSON object, so only types whose codec needs no
        // fields can be used. A decode error leaves result() empty, and orElseThrow then throws
        // NoSuchElementException.
        class_3491 processor = type.codec().parse(JsonOps.INSTANCE, new JsonObject()).result().orElseThrow();
        // Each argument from index 3 on becomes a biome tag on the world's biome holder. "place p
        // t.txt a:b c:d" gives two tags, and with no extra arguments the set stays empty.
        Set<class_6862<class_1959>> tags = new HashSet<>();
        for (int i = 3; i < args.length; i++) {
            tags.add(class_6862.method_40092(class_7924.field_41236, new class_2960(args[i])));
        }
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, OVERWORLD, new class_6880<>(new class_1959(), tags));
        // The random is seeded with 0, so repeated runs on the same template and processor draw
        // the same random sequence.
        new class_3499(readTemplate(Path.of(args[2])))
                .method_15172(world, ORIGIN, ORIGIN, new class_3492().method_16184(processor), class_5819.method_43049(0), 2);
        // QUEUES is private, so it is read by reflection. The loop ticks the server until that map
        // is empty, and the number printed after the loop comes from the world's method_8510.
        Field queues = DeferredStructureSpawnScheduler.class.getDeclaredField("QUEUES");
        queues.setAccessible(true);
        while (!((Map<?, ?>) queues.get(null)).isEmpty()) {
            server.method_3813(() -> true);
        }
        System.out.println("ticks: " + world.method_8510());
        printBlocks(world);
        // Prints one description per entity in the world, each built by describe.
        for (class_1297 entity : world.method_27909()) {
            System.out.println(describe(entity));
        }
    }

    @SuppressWarnings("unchecked")
    private static void feature(String[] args) throws IOException {
        // The cast is unchecked. The code assumes that the mod's structure_template id names a
        // feature whose config type is StructureTemplateFeatureConfig.
        class_3031<StructureTemplateFeatureConfig> feature = (class_3031<StructureTemplateFeatureConfig>)
                class_7923.field_41144.method_10223(new class_2960(ShellBoundForAirShip.MOD_ID, "structure_template"));
        // The whole file at args[1] is parsed as JSON and decoded with the feature's codec. A
        // decode error prints the file name and the codec's message, then exits.
        DataResult<StructureTemplateFeatureConfig> config = feature.method_28627()
                .parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(Path.of(args[1]))));
        if (config.result().isEmpty()) {
            fail(args[1] + ": " + config.error().orElse(""));
        }
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, OVERWORLD, new class_6880<>(new class_1959(), Set.of()));
        // Stores the second file's blocks in the server's templates map under the config's own
        // template id, which ties the JSON's template field to that file.
        server.method_27727().templates.put(config.result().get().template(), new class_3499(readTemplate(Path.of(args[2]))));
        class_2338 origin = new class_2338(0, 64, 0);
        // The optional fourth argument seeds the random, and without it the seed is 0. A seed that
        // is not a number makes Long.parseLong throw NumberFormatException.
        class_5819 random = class_5819.method_43049(args.length > 3 ? Long.parseLong(args[3]) : 0L);
        // Prints the origin and the value method_13151 returns for a context made from the world,
        // the random, the origin and the decoded config. The resulting blocks are printed next.
        System.out.println("origin " + origin + ": " + feature.method_13151(new class_5821<>(world, random, origin, config.result().get())));
        printBlocks(world);
    }

    private static void icon(String advancementId) {
        // Sets field_1687 on the method_1551() instance before drawing. The advancement carries
        // only the id from args[1], and the field_8895 stack is the icon item given to the widget.
        class_310.method_1551().field_1687 = new class_638(OVERWORLD, new class_6880<>(new class_1959(), Set.of()));
        class_332 context = new class_332();
        new class_456(new class_8781(new class_8779(new class_2960(advancementId))), new class_1799(class_1802.field_8895))
                .method_2325(context, 0, 0);
        // context.drawn records each draw. An entity entry is reported by its type id and anything
        // else by its string form, so the output shows whether AdvancementWidgetMixin drew an
        // entity in place of the item.
        for (Object drawn : context.drawn) {
            System.out.println("drew " + (drawn instanceof class_1297 entity ? "entity " + id(entity) : "item " + drawn));
        }
    }

    @SuppressWarnings("unchecked")
    private static void spawn(String[] args) throws IOException {
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(args[1]));
        // Only the words spawner, structure and trial_spawner map to a reason. Any other word
        // makes get return null, and that ends in fail, the same as an unknown entity id.
        class_3730 reason = Map.of("spawner", class_3730.field_16469, "structure", class_3730.field_16474,
                "trial_spawner", class_3730.TRIAL_SPAWNER).get(args[2]);
        if (type == null || reason == null) {
            fail("unknown entity type or reason: " + args[1] + " " + args[2]);
        }
        class_3218 world = new class_3218(new MinecraftServer(), OVERWORLD, new class_6880<>(new class_1959(), Set.of()));
        // Without a template argument, two blocks of one type go at y 0 and y 3. That leaves y 1
        // and y 2 open above and below the checked position (0, 1, 0).
        List<class_3499.class_3501> blocks = args.length > 3 ? readTemplate(Path.of(args[3])) : List.of(
                new class_3499.class_3501(ORIGIN, class_2246.field_10161.method_9564(), null),
                new class_3499.class_3501(new class_2338(0, 3, 0), class_2246.field_10161.method_9564(), null));
        // Blocks are written straight into the world with flag 2 instead of through template
        // placement, so no processor touches them.
        blocks.forEach(block -> world.method_8652(block.comp_1341(), block.comp_1342(), 2));
        class_2338 pos = new class_2338(0, 1, 0);
        // The cast to an entity type of class_1429 is unchecked and is not tested at runtime, so
        // other entity ids also reach the check. The random is seeded with 0.
        boolean passes = class_1429.isValidNaturalSpawn((class_1299<? extends class_1429>) type, world, reason, pos, class_5819.method_43049(0));
        // Reports the block state at pos.method_10074() and the world's method_22339 value at pos
        // next to the verdict.
        System.out.println("spawn check " + args[1] + " from " + args[2] + " at " + pos + " on " + world.method_8320(pos.method_10074())
                + ", light " + world.method_22339(pos) + ": " + (passes ? "passes" : "fails"));
    }

    static List<class_3499.class_3501> readTemplate(Path file) throws IOException {
        List<class_3499.class_3501> blocks = new ArrayList<>();
        List<String> lines = Files.readAllLines(file);
        for (int i = 0; i < lines.size(); i++) {
            // Everything from the first # is removed, so a # inside sign text also cuts the text
            // off there. Lines left blank are skipped.
            String line = lines.get(i).replaceAll("#.*", "").strip();
            if (line.isEmpty()) {
                continue;
            }
            // The split keeps at most five fields, so sign text keeps its inner spaces. "0 1 0
            // minecraft:oak_sign Hello there" gives 0, 1, 0, minecraft:oak_sign and "Hello there".
            String[] parts = line.split("\\s+", 5);
            // Fewer than four fields, or an id that method_12829 rejects, leaves block null.
            // Because the block test runs first, the coordinate join below never reads missing
            // fields.
            class_2960 blockId = parts.length < 4 ? null : class_2960.method_12829(parts[3]);
            class_2248 block = blockId == null ? null : class_7923.field_41175.method_10223(blockId);
            // Coordinates must be whole numbers with an optional minus sign. A value past int
            // range, such as 3000000000, still matches the pattern but makes Integer.parseInt
            // throw NumberFormatException. The error message gives the line number counted from 1.
            if (block == null || !String.join(" ", parts[0], parts[1], parts[2]).matches("-?\\d+ -?\\d+ -?\\d+")) {
                fail(file + ":" + (i + 1) + ": expected 'x y z block-id [sign text]' with a known block, got '" + line + "'");
            }
            class_2487 nbt = null;
            // Sign text becomes a compound whose front_text entry holds a messages list with that
            // one string. Lines without text carry null NBT.
            if (parts.length == 5) {
                class_2499 messages = new class_2499();
                messages.add(class_2519.method_23256(parts[4]));
                class_2487 front = new class_2487();
                front.method_10566("messages", messages);
                nbt = new class_2487();
                nbt.method_10566("front_text", front);
            }
            class_2338 pos = new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            // Each block uses its default state, so template lines cannot set block properties.
            blocks.add(new class_3499.class_3501(pos, block.method_9564(), nbt));
        }
        return blocks;
    }

    private static void printBlocks(class_3218 world) {
        // Prints every stored block and adds its block-entity data when blockEntityData is
        // non-null, for example the sign NBT made by readTemplate.
        world.blocks().forEach((pos, state) -> System.out.println("block " + pos + " " + state
                + (world.blockEntityData(pos) == null ? "" : " " + world.blockEntityData(pos))));
    }

    /**
     * Builds one text per entity: id, position and tags first, then whichever of equipment,
     * riders, vehicle, mob state, leash and villager data apply.
     */
    private static String describe(class_1297 entity) {
        StringBuilder text = new StringBuilder("entity " + id(entity) + " at " + entity.method_23317() + " " + entity.method_23318()
                + " " + entity.method_23321() + " tags " + entity.method_5752());
        if (entity instanceof class_1309 living) {
            // Every slot with a non-null item is listed. field_6169 is labelled head and every
            // other slot is labelled hand.
            for (class_1304 slot : class_1304.values()) {
                if (living.method_6118(slot) != null) {
                    text.append(slot == class_1304.field_6169 ? " head " : " hand ").append(living.method_6118(slot));
                }
            }
        }
        entity.method_5685().forEach(rider -> text.append(" ridden by ").append(id(rider)));
        if (entity.method_5854() != null) {
            text.append(" riding ").append(id(entity.method_5854()));
        }
        if (entity instanceof class_1308 mob) {
            // The baby and persistent words appear only when true. Speed is the method_6201 value
            // of the field_23719 attribute.
            text.append(mob.method_6109() ? " baby" : "").append(mob.method_17326() ? " persistent" : "")
                    .append(" speed ").append(mob.method_5996(class_5134.field_23719).method_6201());
            if (mob.method_5933() != null) {
                class_1297 knot = mob.method_5933();
                text.append(" leashed to ").append(id(knot)).append(" at ").append(knot.method_23317()).append(" ")
                        .append(knot.method_23318()).append(" ").append(knot.method_23321());
            }
        }
        if (entity instanceof class_1646 villager) {
            // Adds the villager's profession and level, then each trade offer on its own indented
            // line.
            text.append(" profession ").append(villager.method_7231().method_16924().comp_818())
                    .append(" level ").append(villager.method_7231().method_16925());
            villager.method_8264().forEach(offer -> text.append("\n  trade ").append(offer));
        }
        return text.toString();
    }

    private static String id(class_1297 entity) {
        // String.valueOf turns a null key into the text "null" instead of throwing.
        return String.valueOf(class_1299.method_5890(entity.method_5864()));
    }

    /**
     * Writes to standard error and exits with status 1. System.exit does not return normally, so
     * code after a fail call never runs with the bad value.
     */
    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
