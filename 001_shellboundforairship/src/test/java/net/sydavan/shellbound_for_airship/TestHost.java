/*
 * Test fixture that starts the mod once per JVM through its static block, then gives each instance
 * its own server and class_3218 world with the biome tags passed in. place decodes a processor
 * from the registry and places template entries through it. It then ticks the server until the
 * deferred spawn queue is empty, so assertions see the finished result. sign and block build
 * template entries, and at and entities read blocks and mobs back for assertions.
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

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_2966;
import net.minecraft.class_3218;
import net.minecraft.class_3491;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;

/** The host's part for the tests: the mod started once through its entrypoint, and a fresh world per host. */
public final class TestHost {
    static {
        class_2966.method_12851();
        new ShellBoundForAirShip().onInitialize();
    }

    /**
     * Static, so placements made through place(String, ...) move apart even across hosts. The nth
     * lands at x = 1000*n, for example 1000 and then 2000, far outside the 60-block radius that
     * entities searches.
     */
    private static int placements;
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world;

    /**
     * Each tag string becomes a tag key in registry field_41236. With no arguments the biome
     * carries no tags.
     */
    public TestHost(String... biomeTags) {
        Set<class_6862<class_1959>> tags = new HashSet<>();
        for (String tag : biomeTags) {
            tags.add(class_6862.method_40092(class_7924.field_41236, new class_2960(tag)));
        }
        world = new class_3218(server, class_5321.method_29179(class_5321.method_29180(new class_2960("dimension")),
                new class_2960("overworld")), new class_6880<>(new class_1959(), tags));
    }

    public static class_2960 id(String path) {
        return new class_2960(ShellBoundForAirShip.MOD_ID, path);
    }

    public static class_3499.class_3501 block(int x, int y, int z, class_2248 block) {
        return new class_3499.class_3501(new class_2338(x, y, z), block.method_9564(), null);
    }

    public static class_3499.class_3501 sign(int x, int y, int z, String firstLine) {
        class_2499 messages = new class_2499();
        messages.add(class_2519.method_23256(firstLine));
        class_2487 front = new class_2487();
        front.method_10566("messages", messages);
        class_2487 nbt = new class_2487();
        nbt.method_10566("front_text", front);
        return new class_3499.class_3501(new class_2338(x, y, z), class_2246.field_10121.method_9564(), nbt);
    }

    /** Places the blocks through the processor taken from the registry, at a new origin, and ticks out the spawns. */
    public class_2338 place(String processor, class_3499.class_3501... blocks) {
        class_2338 origin = new class_2338(1000 * ++placements, 64, 0);
        place(origin, processor, blocks);
        return origin;
    }

    public void place(class_2338 origin, String processor, class_3499.class_3501... blocks) {
        // Decoding from an empty JSON object is enough for processors whose codec reads no fields,
        // such as Ship9's unit codec.
        class_3491 decoded = class_7923.field_41161.method_10223(id(processor)).codec()
                .parse(JsonOps.INSTANCE, new JsonObject()).result().orElseThrow();
        // The origin serves as both position and pivot, and the random is seeded with 0 so that
        // placements repeat.
        new class_3499(List.of(blocks)).method_15172(world, origin, origin, new class_3492().method_16184(decoded), class_5819.method_43049(0), 2);
        // At most ten ticks are run. A queue still holding spawns after that fails the assertion
        // instead of looping forever.
        for (int i = 0; i < 10 && queued() > 0; i++) {
            tick();
        }
        assertTrue(queued() == 0, "spawn queue drained");
    }

    public void tick() {
        server.method_3813(() -> true);
    }

    /**
     * Reads the private static QUEUES map by reflection and sums the sizes of its values, giving
     * the pending spawns over all keys.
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

    /**
     * The box around near grows by 60, wide enough for these test structures and well short of the
     * 1000-block gap between placements.
     */
    public <T extends class_1297> List<T> entities(Class<T> type, class_2338 near) {
        return world.method_8390(type, new class_238(near).method_1014(60), entity -> true);
    }

    public String at(class_2338 origin, int x, int y, int z) {
        class_2338 pos = origin.method_10069(x, y, z);
        // Appends the block entity data when there is any, so trial spawner configs appear in the
        // string the tests match on.
        class_2487 nbt = world.blockEntityData(pos);
        return world.method_8320(pos) + (nbt == null ? "" : " " + nbt);
    }

    /**
     * Gives the entity type's registry id as text, for example "minecraft:chicken", which ids()
     * and the assertions compare against.
     */
    public static String id(class_1297 entity) {
        return class_1299.method_5890(entity.method_5864()).toString();
    }
}
