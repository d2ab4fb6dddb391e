/*
 * Builds trial spawner block NBT for a structure block from two config ids, one for normal mode
 * and one for ominous mode, reading each config as JSON from the mod's classpath. Each file is
 * decoded through TrialSpawnerConfig.CODEC and re-encoded to NBT. The result, or its absence, is
 * cached per id, and callers get copies. When an id cannot be resolved, a zombie config parsed
 * once at class load takes its place.
 */
package net.sydavan.shellbound_for_airship.worldgen.processor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;

final class TrialSpawnerConfigUtil {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Failures are stored as empty Optionals as well, so a missing or broken resource is read and
     * warned about once per id.
     */
    private static final Map<String, Optional<CompoundTag>> CONFIG_CACHE = new ConcurrentHashMap<>();
    /**
     * This is parsed during class initialisation and may be null if the embedded JSON fails to
     * decode, which copyOrNull and withConfigs allow for.
     */
    private static final CompoundTag FALLBACK_CONFIG = parseConfigJson("""
            {
              "spawn_potentials": [
                {
                  "data": {
                    "entity": {
                      "id": "minecraft:zombie"
                    }
                  },
                  "weight": 1
                }
              ],
              "simultaneous_mobs": 2.0,
              "ticks_between_spawn": 20
            }
            """, "fallback");

    private TrialSpawnerConfigUtil() {
    }

    static StructureTemplate.StructureBlockInfo withConfigs(
            StructureTemplate.StructureBlockInfo current,
            String normalConfigId,
            String ominousConfigId
    ) {
        CompoundTag normalConfig = resolveConfigNbt(normalConfigId);
        CompoundTag ominousConfig = resolveConfigNbt(ominousConfigId);
        if (normalConfig == null) {
            normalConfig = copyOrNull(FALLBACK_CONFIG);
        }
        if (ominousConfig == null) {
            ominousConfig = copyOrNull(FALLBACK_CONFIG);
        }
        // This is reached only when the fallback itself failed to parse, and the block is then
        // kept unchanged.
        if (normalConfig == null || ominousConfig == null) {
            return current;
        }

        // The new tag holds only the two config keys, so any other NBT the template block had is
        // not carried over.
        CompoundTag nbt = new CompoundTag();
        nbt.put("normal_config", normalConfig);
        nbt.put("ominous_config", ominousConfig);
        return new StructureTemplate.StructureBlockInfo(current.pos(), current.state(), nbt);
    }

    private static CompoundTag resolveConfigNbt(String configId) {
        // Each call hands out a copy, so later changes to the returned tag cannot alter the cached
        // one.
        return CONFIG_CACHE.computeIfAbsent(configId, TrialSpawnerConfigUtil::loadConfigNbt)
                .map(TrialSpawnerConfigUtil::copyOrNull).orElse(null);
    }

    private static CompoundTag copyOrNull(CompoundTag compound) {
        return compound == null ? null : compound.copy();
    }

    private static Optional<CompoundTag> loadConfigNbt(String configId) {
        ResourceLocation id = ResourceLocation.tryParse(configId);
        if (id == null) {
            return Optional.empty();
        }
        // An id such as ns:path/x maps to data/ns/trial_spawner/path/x.json, which is looked up
        // through the class loader rather than through the server's data packs.
        String resourcePath = "data/" + id.getNamespace() + "/trial_spawner/" + id.getPath() + ".json";
        try (InputStream stream = TrialSpawnerConfigUtil.class.getClassLoader().getResourceAsStream(resourcePath)) {
            if (stream == null) {
                LOGGER.warn("Trial spawner config '{}' not found on mod classpath", configId);
                return Optional.empty();
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                CompoundTag parsed = parseConfigReader(reader, configId);
                if (parsed == null) {
                    LOGGER.warn("Trial spawner config '{}' resource could not be parsed", configId);
                }
                return Optional.ofNullable(parsed);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to read trial spawner config resource '{}': {}", configId, e.toString());
            return Optional.empty();
        }
    }

    private static CompoundTag encodeConfigNbt(TrialSpawnerConfig config) {
        // Encoding yields a generic Tag, and an encoding error or any result that is not a
        // compound gives null.
        Optional<Tag> encoded = TrialSpawnerConfig.CODEC.encodeStart(NbtOps.INSTANCE, config).result();
        if (encoded.isEmpty() || !(encoded.get() instanceof CompoundTag compound)) {
            return null;
        }
        return compound;
    }

    /**
     * The embedded text is decoded through the codec, which checks it against the config format
     * before it becomes NBT; a failed decode is logged under sourceLabel and returns null.
     */
    private static CompoundTag parseConfigJson(String jsonText, String sourceLabel) {
        JsonElement json = JsonParser.parseString(jsonText);
        Optional<TrialSpawnerConfig> parsedConfig = TrialSpawnerConfig.CODEC.parse(JsonOps.INSTANCE, json).result();
        if (parsedConfig.isEmpty()) {
            LOGGER.warn("Failed to parse embedded trial spawner config '{}'", sourceLabel);
            return null;
        }
        return encodeConfigNbt(parsedConfig.get());
    }

    /**
     * This is the same path as parseConfigJson, but it reads from a stream and is used for the
     * classpath resources.
     */
    private static CompoundTag parseConfigReader(Reader reader, String sourceLabel) {
        JsonElement json = JsonParser.parseReader(reader);
        Optional<TrialSpawnerConfig> parsedConfig = TrialSpawnerConfig.CODEC.parse(JsonOps.INSTANCE, json).result();
        if (parsedConfig.isEmpty()) {
            LOGGER.warn("Failed to parse trial spawner config '{}'", sourceLabel);
            return null;
        }
        return encodeConfigNbt(parsedConfig.get());
    }
}
