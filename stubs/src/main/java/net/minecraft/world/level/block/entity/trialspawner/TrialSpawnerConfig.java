// Stand-in for Minecraft 1.21.1's TrialSpawnerConfig (not the game): the fields the mod's configs use, checked on read.
package net.minecraft.world.level.block.entity.trialspawner;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * This record keeps only three fields and reads spawn potentials as plain maps of weight and data.
 * The game's config has more fields and decodes each entry into SpawnData.
 */
public record TrialSpawnerConfig(List<Map<String, Object>> spawnPotentials, float simultaneousMobs, int ticksBetweenSpawn) {
    public static final Codec<TrialSpawnerConfig> CODEC = new MapCodec<TrialSpawnerConfig>() {
        @Override
        public DataResult<TrialSpawnerConfig> read(Map<String, Object> map) {
            List<Map<String, Object>> potentials = new ArrayList<>();
            if (!(map.getOrDefault("spawn_potentials", List.of()) instanceof List<?> list)) {
                return DataResult.error("spawn_potentials: not a list");
            }
            for (Object entry : list) {
                if (!(entry instanceof Map<?, ?> weighted && weighted.get("weight") instanceof Number weight
                        && weighted.get("data") instanceof Map<?, ?> data && data.get("entity") instanceof Map<?, ?> entity
                        && entity.get("id") instanceof String id && ResourceLocation.tryParse(id) != null)) {
                    return DataResult.error("spawn_potentials: not a weighted entity: " + entry);
                }
                Map<String, Object> plain = new LinkedHashMap<>();
                plain.put("data", data);
                plain.put("weight", weight.intValue());
                potentials.add(plain);
            }
            Object mobs = map.getOrDefault("simultaneous_mobs", 2.0F);
            Object ticks = map.getOrDefault("ticks_between_spawn", 40);
            if (!(mobs instanceof Number m) || !(ticks instanceof Number t)) {
                return DataResult.error("simultaneous_mobs and ticks_between_spawn must be numbers");
            }
            return DataResult.success(new TrialSpawnerConfig(potentials, m.floatValue(), t.intValue()));
        }

        @Override
        public void write(TrialSpawnerConfig value, Map<String, Object> map) {
            map.put("spawn_potentials", value.spawnPotentials());
            map.put("simultaneous_mobs", value.simultaneousMobs());
            map.put("ticks_between_spawn", value.ticksBetweenSpawn());
        }
    }.codec();
}
