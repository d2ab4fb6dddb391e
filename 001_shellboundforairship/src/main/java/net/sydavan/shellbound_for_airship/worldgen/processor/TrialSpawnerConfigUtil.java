/*
 * Builds trial spawner NBT for structure blocks from JSON configs shipped as classpath resources.
 * Each config id is loaded once: it is decoded with class_8965's codec, re-encoded to a compound
 * and kept in CONFIG_CACHE, and failures are kept there too. withConfigs writes a normal and an
 * ominous config into a new block info. Any id that did not load gets the built-in single-zombie
 * config instead, and every compound handed out passes through copyOrNull.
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

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3499;
import net.minecraft.class_8965;

import org.slf4j.Logger;

final class TrialSpawnerConfigUtil {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * An empty Optional is cached as well, so a missing or unreadable resource is logged once and
     * is not read again. ConcurrentHashMap's computeIfAbsent runs the loader at most once per id,
     * even with concurrent callers.
     */
    private static final Map<String, Optional<class_2487>> CONFIG_CACHE = new ConcurrentHashMap<>();
    /**
     * Built once when the class loads: one zombie entry of weight 1, two simultaneous mobs and 20
     * ticks between spawns. If decoding fails it stays null, and withConfigs then returns blocks
     * unchanged.
     */
    private static final class_2487 FALLBACK_CONFIG = parseConfigJson("""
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

    static class_3499.class_3501 withConfigs(
            class_3499.class_3501 current,
            String normalConfigId,
            String ominousConfigId
    ) {
        class_2487 normalConfig = resolveConfigNbt(normalConfigId);
        class_2487 ominousConfig = resolveConfigNbt(ominousConfigId);
        // Each side falls back on its own. A good normal id paired with a bad ominous id yields
        // the loaded normal config and the fallback for ominous.
        if (normalConfig == null) {
            normalConfig = copyOrNull(FALLBACK_CONFIG);
        }
        if (ominousConfig == null) {
            ominousConfig = copyOrNull(FALLBACK_CONFIG);
        }
        // Both can be null here only when FALLBACK_CONFIG itself failed to decode. The block is
        // then returned untouched.
        if (normalConfig == null || ominousConfig == null) {
            return current;
        }

        // The new compound holds only these two keys. Any NBT the block info already had is
        // dropped, while its position and state are kept.
        class_2487 nbt = new class_2487();
        nbt.method_10566("normal_config", normalConfig);
        nbt.method_10566("ominous_config", ominousConfig);
        return new class_3499.class_3501(current.comp_1341(), current.comp_1342(), nbt);
    }

    private static class_2487 resolveConfigNbt(String configId) {
        // A cached or freshly loaded value goes through copyOrNull. An empty Optional becomes
        // null, which withConfigs answers with the fallback.
        return CONFIG_CACHE.computeIfAbsent(configId, TrialSpawnerConfigUtil::loadConfigNbt)
                .map(TrialSpawnerConfigUtil::copyOrNull).orElse(null);
    }

    private static class_2487 copyOrNull(class_2487 compound) {
        return compound == null ? null : compound.method_10707();
    }

    private static Optional<class_2487> loadConfigNbt(String configId) {
        class_2960 id = class_2960.method_12829(configId);
        if (id == null) {
            return Optional.empty();
        }
        // The path is data/, then the method_12836 part, /trial_spawner/, the method_12832 part
        // and .json, resolved by this class's class loader. An id that method_12829 rejects
        // returns empty without any warning.
        String resourcePath = "data/" + id.method_12836() + "/trial_spawner/" + id.method_12832() + ".json";
        try (InputStream stream = TrialSpawnerConfigUtil.class.getClassLoader().getResourceAsStream(resourcePath)) {
            if (stream == null) {
                LOGGER.warn("Trial spawner config '{}' not found on mod classpath", configId);
                return Optional.empty();
            }
            // The resource is read as UTF-8. A parse that yields null is logged and cached as
            // empty, and an IOException from reading or closing the stream is logged and also
            // gives empty.
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                class_2487 parsed = parseConfigReader(reader, configId);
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

    private static class_2487 encodeConfigNbt(class_8965 config) {
        // Encodes with field_11560. An encode error, or a result that is not a compound, gives
        // null.
        Optional<class_2520> encoded = class_8965.field_47368.codec().encodeStart(class_2509.field_11560, config).result();
        if (encoded.isEmpty() || !(encoded.get() instanceof class_2487 compound)) {
            return null;
        }
        return compound;
    }

    /**
     * Decoding and then re-encoding means the stored NBT is what the codec writes for the decoded
     * config, not a direct copy of the JSON text.
     */
    private static class_2487 parseConfigJson(String jsonText, String sourceLabel) {
        JsonElement json = JsonParser.parseString(jsonText);
        Optional<class_8965> parsedConfig = class_8965.field_47368.codec().parse(JsonOps.INSTANCE, json).result();
        if (parsedConfig.isEmpty()) {
            LOGGER.warn("Failed to parse embedded trial spawner config '{}'", sourceLabel);
            return null;
        }
        return encodeConfigNbt(parsedConfig.get());
    }

    /**
     * Follows the same decode and re-encode path for resource files. sourceLabel is the config id
     * shown in the warning.
     */
    private static class_2487 parseConfigReader(Reader reader, String sourceLabel) {
        JsonElement json = JsonParser.parseReader(reader);
        Optional<class_8965> parsedConfig = class_8965.field_47368.codec().parse(JsonOps.INSTANCE, json).result();
        if (parsedConfig.isEmpty()) {
            LOGGER.warn("Failed to parse trial spawner config '{}'", sourceLabel);
            return null;
        }
        return encodeConfigNbt(parsedConfig.get());
    }
}
