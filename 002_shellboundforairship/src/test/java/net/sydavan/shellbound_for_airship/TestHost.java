/*
 * Shared setup for the mod's tests. A static initializer bootstraps the game registries and
 * constructs the mod once on a new event bus; each instance then owns a server and a new level
 * whose single biome carries the given tags. place decodes a registered processor from an empty
 * JSON object, places blocks through it, and ticks the server until
 * DeferredStructureSpawnScheduler's queues are empty, reading their size by reflection. Small
 * helpers build template blocks and signs, find entities near a spot, and turn block state,
 * block-entity NBT and entity types into strings for assertions.
 */
package net.sydavan.shellbound_for_airship;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.BusBuilder;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;

/** The host's part for the tests: the mod constructed once on a mod bus, and a fresh level per host. */
public final class TestHost {
    static {
        // The registries must be bootstrapped before the mod constructor registers into them.
        Bootstrap.bootStrap();
        // This runs once per JVM because it sits in the static block, so every host shares these
        // registrations.
        new ShellBoundForAirShip(BusBuilder.builder().build());
    }

    /**
     * A counter shared by all hosts: each auto-placed origin moves 1000 blocks further along x,
     * keeping one placement's spawns outside another's 60-block entity search.
     */
    private static int placements;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;

    /**
     * Each tag is parsed as a resource location such as "minecraft:is_jungle" and attached to the
     * level's single biome; with no arguments, the biome has no tags.
     */
    public TestHost(String... biomeTags) {
        Set<TagKey<Biome>> tags = new HashSet<>();
        for (String tag : biomeTags) {
            tags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse(tag)));
        }
        // The level's dimension key is "minecraft:overworld" in the "minecraft:dimension"
        // registry.
        level = new ServerLevel(server, ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace("overworld")), new Holder<>(new Biome(), tags));
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ShellBoundForAirShip.MOD_ID, path);
    }

    public static StructureBlockInfo block(int x, int y, int z, Block block) {
        // The block carries no NBT, so any block-entity data on it comes from the processor.
        return new StructureBlockInfo(new BlockPos(x, y, z), block.defaultBlockState(), null);
    }

    public static StructureBlockInfo sign(int x, int y, int z, String firstLine) {
        return sign(x, y, z, "front_text", firstLine);
    }

    /**
     * Builds the NBT {side:{messages:[firstLine]}} with one text line; side is "front_text" or
     * "back_text".
     */
    public static StructureBlockInfo sign(int x, int y, int z, String side, String firstLine) {
        ListTag messages = new ListTag();
        messages.add(StringTag.valueOf(firstLine));
        CompoundTag text = new CompoundTag();
        text.put("messages", messages);
        CompoundTag nbt = new CompoundTag();
        nbt.put(side, text);
        return new StructureBlockInfo(new BlockPos(x, y, z), Blocks.OAK_SIGN.defaultBlockState(), nbt);
    }

    /** Places the blocks through the processor taken from the registry, at a new origin, and ticks out the spawns. */
    public BlockPos place(String processor, StructureBlockInfo... blocks) {
        // The counter is incremented before use, so the first origin is (1000,64,0) and the next
        // is (2000,64,0).
        BlockPos origin = new BlockPos(1000 * ++placements, 64, 0);
        place(origin, processor, blocks);
        return origin;
    }

    public void place(BlockPos origin, String processor, StructureBlockInfo... blocks) {
        // The processor is decoded from an empty JSON object, so it must have no required fields;
        // the inner codec() turns the type's MapCodec into a Codec.
        StructureProcessor decoded = BuiltInRegistries.STRUCTURE_PROCESSOR.get(id(processor)).codec().codec()
                .parse(JsonOps.INSTANCE, new JsonObject()).result().orElseThrow();
        // The origin serves as both position and pivot, and seed 0 makes the processor's random
        // choices repeatable.
        new StructureTemplate(List.of(blocks)).placeInWorld(level, origin, origin, new StructurePlaceSettings().addProcessor(decoded),
                RandomSource.create(0), Block.UPDATE_ALL);
        // Ticks at most 10 times and stops early once the queue is empty; the assertion after the
        // loop fails if spawns are still pending.
        for (int i = 0; i < 10 && queued() > 0; i++) {
            tick();
        }
        assertTrue(queued() == 0, "spawn queue drained");
    }

    public void tick() {
        server.tickServer(() -> true);
    }

    /**
     * Reads the scheduler's static QUEUES map by reflection, treats each value as a collection and
     * sums their sizes; a missing field becomes an IllegalStateException.
     */
    public static int queued() {
        try {
            Field queues = DeferredStructureSpawnScheduler.class.getDeclaredField("QUEUES");
            queues.setAccessible(true);
            return ((Map<?, ?>) queues.get(null)).values().stream().mapToInt(queue -> ((Collection<?>) queue).size()).sum();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Entity> List<T> entities(Class<T> type, BlockPos near) {
        // Searches the box of the single block at near, grown by 60 blocks on every side, and
        // returns every entity of the given class inside it.
        return level.getEntitiesOfClass(type, new AABB(near).inflate(60), entity -> true);
    }

    /**
     * Returns the block state text, followed by a space and the block-entity NBT if there is any;
     * tests compare against this string or match its prefix.
     */
    public String at(BlockPos origin, int x, int y, int z) {
        BlockPos pos = origin.offset(x, y, z);
        CompoundTag nbt = level.blockEntityData(pos);
        return level.getBlockState(pos) + (nbt == null ? "" : " " + nbt);
    }

    public static String id(Entity entity) {
        // Gives the registry id of the entity's type, for example "minecraft:pillager".
        return EntityType.getKey(entity.getType()).toString();
    }
}
