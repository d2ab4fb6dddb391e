/*
 * Boots the game with Bootstrap.bootStrap, constructs the mod once on a new event bus, then picks
 * one job from the first command-line argument and prints its findings to standard output. place
 * puts a template read by readTemplate through one processor, ticks the server until
 * DeferredStructureSpawnScheduler's queues are empty, and lists blocks and entities. feature
 * decodes a JSON config and runs the mod's feature at height 64, and icon draws one advancement
 * widget. spawn runs the animal spawn rules and the NeoForge placement event, and detect checks
 * whether a trial spawner detects creative and survival players. Bad input goes through fail,
 * which exits with status 1.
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
import java.util.Locale;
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
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawner;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;
import net.sydavan.shellbound_for_airship.worldgen.feature.StructureTemplateFeatureConfig;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;

/**
 * The host's part for the NeoForge build, on the stand-in host: constructs the mod on a mod bus, makes a stand-in
 * level and runs one job on files the user writes. Template files hold one block a line, {@code x y z block-id [sign
 * text]}, with {@code #} comments.
 */
public final class Example {
    /**
     * Every level built here uses this one key, made from the default-namespace ids dimension and
     * overworld.
     */
    private static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    /**
     * Passed as both the position and the pivot of placeInWorld, and used for the lower default
     * block in spawn.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // Runs before the mod is constructed and before any BuiltInRegistries lookup that the jobs
        // make.
        Bootstrap.bootStrap();
        // The mod receives its own freshly built bus, which is a different object from the
        // NeoForge.EVENT_BUS that spawn posts to.
        new ShellBoundForAirShip(BusBuilder.builder().build());
        // With no arguments the switch sees an empty string and prints the usage message. Job
        // names must match exactly.
        switch (args.length == 0 ? "" : args[0]) {
            case "place" -> place(args);
            case "feature" -> feature(args);
            case "icon" -> icon(args[1]);
            case "spawn" -> spawn(args);
            case "detect" -> detect();
            default -> fail("usage: place <processor-id> <template> [biome-tag...] | feature <config.json> <template> [seed]"
                    + " | icon <advancement-id> | spawn <entity-id> <natural|structure|trial_spawner> [template] | detect");
        }
    }

    private static void place(String[] args) throws IOException, ReflectiveOperationException {
        // ResourceLocation.parse throws on a malformed id. A null from the registry is treated as
        // an unknown processor type.
        StructureProcessorType<?> type = BuiltInRegistries.STRUCTURE_PROCESSOR.get(ResourceLocation.parse(args[1]));
        if (type == null) {
            fail("unknown processor " + args[1]);
        }
        // The processor is decoded from an empty JSON object through type.codec().codec(), so only
        // types that need no fields work. Otherwise orElseThrow throws NoSuchElementException.
        StructureProcessor processor = type.codec().codec().parse(JsonOps.INSTANCE, new JsonObject()).result().orElseThrow();
        // Each argument from index 3 on becomes one biome tag on the level's biome holder, and
        // with no extra arguments the set is empty.
        Set<TagKey<Biome>> tags = new HashSet<>();
        for (int i = 3; i < args.length; i++) {
            tags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse(args[i])));
        }
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, OVERWORLD, new Holder<>(new Biome(), tags));
        // The random is seeded with 0, and the flag is Block.UPDATE_ALL, so runs on the same input
        // repeat the same random draws.
        new StructureTemplate(readTemplate(Path.of(args[2])))
                .placeInWorld(level, ORIGIN, ORIGIN, new StructurePlaceSettings().addProcessor(processor), RandomSource.create(0), Block.UPDATE_ALL);
        // QUEUES is private and is read by reflection. Ticking stops only once that map is empty,
        // and getGameTime is printed afterwards.
        Field queues = DeferredStructureSpawnScheduler.class.getDeclaredField("QUEUES");
        queues.setAccessible(true);
        while (!((Map<?, ?>) queues.get(null)).isEmpty()) {
            server.tickServer(() -> true);
        }
        System.out.println("ticks: " + level.getGameTime());
        printBlocks(level);
        for (Entity entity : level.getAllEntities()) {
            System.out.println(describe(entity));
        }
    }

    @SuppressWarnings("unchecked")
    private static void feature(String[] args) throws IOException {
        // Unchecked cast: the code assumes that the mod's structure_template id names a feature
        // taking StructureTemplateFeatureConfig.
        Feature<StructureTemplateFeatureConfig> feature = (Feature<StructureTemplateFeatureConfig>)
                BuiltInRegistries.FEATURE.get(ResourceLocation.fromNamespaceAndPath(ShellBoundForAirShip.MOD_ID, "structure_template"));
        // The whole file at args[1] is parsed as JSON and decoded by the feature's codec. On
        // error, the file name and the codec's message are printed before exiting.
        DataResult<StructureTemplateFeatureConfig> config = feature.codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(Path.of(args[1]))));
        if (config.result().isEmpty()) {
            fail(args[1] + ": " + config.error().orElse(""));
        }
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, OVERWORLD, new Holder<>(new Biome(), Set.of()));
        // Stores the second file's blocks in the structure manager's templates map under the
        // config's own template id, which ties the config's template field to that file.
        server.getStructureManager().templates.put(config.result().get().template(), new StructureTemplate(readTemplate(Path.of(args[2]))));
        BlockPos origin = new BlockPos(0, 64, 0);
        // The optional fourth argument seeds the random and defaults to 0. A seed that is not a
        // number makes Long.parseLong throw NumberFormatException.
        RandomSource random = RandomSource.create(args.length > 3 ? Long.parseLong(args[3]) : 0L);
        // Prints the boolean that feature.place returns, then every block the placement left in
        // the level.
        System.out.println("origin " + origin + ": " + feature.place(new FeaturePlaceContext<>(level, random, origin, config.result().get())));
        printBlocks(level);
    }

    private static void icon(String advancementId) {
        // Gives Minecraft.getInstance() a client level before drawing. The widget gets an
        // advancement holding only the parsed id, with Items.MAP as the icon stack.
        Minecraft.getInstance().level = new ClientLevel(OVERWORLD, new Holder<>(new Biome(), Set.of()));
        GuiGraphics graphics = new GuiGraphics();
        new AdvancementWidget(new AdvancementNode(new AdvancementHolder(ResourceLocation.parse(advancementId))), new ItemStack(Items.MAP))
                .draw(graphics, 0, 0);
        // graphics.drawn records each draw. Entities are printed by type id and anything else by
        // its string form, which shows whether the map item was replaced by an entity.
        for (Object drawn : graphics.drawn) {
            System.out.println("drew " + (drawn instanceof Entity entity ? "entity " + id(entity) : "item " + drawn));
        }
    }

    @SuppressWarnings("unchecked")
    private static void spawn(String[] args) throws IOException {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(args[1]));
        // The word is upper-cased with Locale.ROOT, so "natural" gives NATURAL under any system
        // locale. A word with no matching constant throws IllegalArgumentException here, before
        // the entity type is checked.
        MobSpawnType reason = MobSpawnType.valueOf(args[2].toUpperCase(Locale.ROOT));
        if (type == null) {
            fail("unknown entity type " + args[1]);
        }
        ServerLevel level = new ServerLevel(new MinecraftServer(), OVERWORLD, new Holder<>(new Biome(), Set.of()));
        // Without a template argument, oak planks go at y 0 and y 3. That leaves y 1 and y 2 open
        // around the checked position (0, 1, 0).
        List<StructureTemplate.StructureBlockInfo> blocks = args.length > 3 ? readTemplate(Path.of(args[3])) : List.of(
                new StructureTemplate.StructureBlockInfo(ORIGIN, Blocks.OAK_PLANKS.defaultBlockState(), null),
                new StructureTemplate.StructureBlockInfo(new BlockPos(0, 3, 0), Blocks.OAK_PLANKS.defaultBlockState(), null));
        // Blocks are set directly with Block.UPDATE_ALL, so no processor touches them.
        blocks.forEach(block -> level.setBlock(block.pos(), block.state(), Block.UPDATE_ALL));
        BlockPos pos = new BlockPos(0, 1, 0);
        // The cast to an Animal entity type is unchecked and is not tested at runtime. The random
        // is seeded with 0.
        boolean passes = Animal.checkAnimalSpawnRules((EntityType<? extends Animal>) type, level, reason, pos, RandomSource.create(0));
        // post hands back the event it was given, and its result shows what the listeners on
        // NeoForge.EVENT_BUS left in it.
        MobSpawnEvent.SpawnPlacementCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, level, reason, pos));
        System.out.println("spawn check " + args[1] + " from " + args[2] + " at " + pos + " on " + level.getBlockState(pos.below())
                + ", light " + level.getMaxLocalRawBrightness(pos) + ": " + (passes ? "passes" : "fails")
                + "; placement event: " + check.getResult());
    }

    /**
     * Places a trial spawner at (0, 64, 0) and builds a TrialSpawnerBlockEntity for that position
     * to get its TrialSpawner and detector.
     */
    private static void detect() {
        ServerLevel level = new ServerLevel(new MinecraftServer(), OVERWORLD, new Holder<>(new Biome(), Set.of()));
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, Blocks.TRIAL_SPAWNER.defaultBlockState(), Block.UPDATE_ALL);
        TrialSpawner spawner = new TrialSpawnerBlockEntity(pos, Blocks.TRIAL_SPAWNER.defaultBlockState()).getTrialSpawner();
        // Tests a creative player first, then a survival player. Each stands at x 3.5 against the
        // spawner's x of 0, well inside the 14.0 range passed to detect.
        for (boolean creative : new boolean[] {true, false}) {
            Player player = new Player(level, creative);
            player.setPos(3.5D, 64.0D, 0.5D);
            level.addFreshEntity(player);
            List<UUID> seen = spawner.getPlayerDetector().detect(level, spawner.getEntitySelector(), pos, 14.0D, false);
            System.out.println((creative ? "creative" : "survival") + " player 3 blocks away: "
                    + (seen.contains(player.getUUID()) ? "detected" : "not detected"));
            // Discarding the player before the next pass leaves the survival check with only its
            // own player in the level.
            player.discard();
        }
    }

    static List<StructureTemplate.StructureBlockInfo> readTemplate(Path file) throws IOException {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        List<String> lines = Files.readAllLines(file);
        for (int i = 0; i < lines.size(); i++) {
            // Everything from the first # is removed, so a # inside sign text also cuts the text
            // off there, and blank lines are skipped.
            String line = lines.get(i).replaceAll("#.*", "").strip();
            if (line.isEmpty()) {
                continue;
            }
            // The split keeps at most five fields, so "0 1 0 minecraft:oak_sign Hello there" keeps
            // "Hello there" whole as the fifth field.
            String[] parts = line.split("\\s+", 5);
            // tryParse gives null for an invalid id. Because the block test runs first, lines with
            // fewer than four fields never reach the coordinate join.
            ResourceLocation blockId = parts.length < 4 ? null : ResourceLocation.tryParse(parts[3]);
            Block block = blockId == null ? null : BuiltInRegistries.BLOCK.get(blockId);
            // A coordinate past int range, such as 3000000000, still matches the pattern but makes
            // Integer.parseInt throw NumberFormatException. Errors report the line number counted
            // from 1.
            if (block == null || !String.join(" ", parts[0], parts[1], parts[2]).matches("-?\\d+ -?\\d+ -?\\d+")) {
                fail(file + ":" + (i + 1) + ": expected 'x y z block-id [sign text]' with a known block, got '" + line + "'");
            }
            CompoundTag nbt = null;
            // Sign text is stored as front_text holding a messages list with that one string.
            // Other lines carry null NBT.
            if (parts.length == 5) {
                ListTag messages = new ListTag();
                messages.add(StringTag.valueOf(parts[4]));
                CompoundTag front = new CompoundTag();
                front.put("messages", messages);
                nbt = new CompoundTag();
                nbt.put("front_text", front);
            }
            BlockPos pos = new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            // Each block uses its default state, so template lines cannot set block properties.
            blocks.add(new StructureTemplate.StructureBlockInfo(pos, block.defaultBlockState(), nbt));
        }
        return blocks;
    }

    private static void printBlocks(ServerLevel level) {
        // Prints each block and adds its block-entity data when present, such as the sign NBT made
        // by readTemplate.
        level.blocks().forEach((pos, state) -> System.out.println("block " + pos + " " + state
                + (level.blockEntityData(pos) == null ? "" : " " + level.blockEntityData(pos))));
    }

    /**
     * Builds one text per entity: id, position and tags first, then whichever of equipment,
     * riders, vehicle, mob state, leash and villager data apply.
     */
    private static String describe(Entity entity) {
        StringBuilder text = new StringBuilder("entity " + id(entity) + " at " + entity.getX() + " " + entity.getY() + " "
                + entity.getZ() + " tags " + entity.getTags());
        if (entity instanceof LivingEntity living) {
            // Every slot holding a non-null item is listed. HEAD is labelled head, and every other
            // slot, armour slots included, is labelled hand.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (living.getItemBySlot(slot) != null) {
                    text.append(slot == EquipmentSlot.HEAD ? " head " : " hand ").append(living.getItemBySlot(slot));
                }
            }
        }
        entity.getPassengers().forEach(rider -> text.append(" ridden by ").append(id(rider)));
        if (entity.getVehicle() != null) {
            text.append(" riding ").append(id(entity.getVehicle()));
        }
        if (entity instanceof Mob mob) {
            // The baby and persistent words appear only when true. Speed is the base value of
            // MOVEMENT_SPEED, not a value modified by effects.
            text.append(mob.isBaby() ? " baby" : "").append(mob.isPersistenceRequired() ? " persistent" : "")
                    .append(" speed ").append(mob.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue());
            if (mob.getLeashHolder() != null) {
                Entity knot = mob.getLeashHolder();
                text.append(" leashed to ").append(id(knot)).append(" at ").append(knot.getX()).append(" ").append(knot.getY())
                        .append(" ").append(knot.getZ());
            }
        }
        if (entity instanceof Villager villager) {
            // Adds the profession's name and the villager's level, then each trade on its own
            // indented line.
            text.append(" profession ").append(villager.getVillagerData().getProfession().name())
                    .append(" level ").append(villager.getVillagerData().getLevel());
            villager.getOffers().forEach(offer -> text.append("\n  trade ").append(offer));
        }
        return text.toString();
    }

    private static String id(Entity entity) {
        // String.valueOf turns a null key into the text "null" instead of throwing.
        return String.valueOf(EntityType.getKey(entity.getType()));
    }

    /**
     * Writes to standard error and exits with status 1. System.exit does not return normally, so
     * code after a fail call never uses the bad value.
     */
    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
