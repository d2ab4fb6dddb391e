// Stand-in for Minecraft 1.21.1's BuiltInRegistries (not the game): the built-in registries the mod and its host use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = create("item");
    public static final Registry<EntityType<?>> ENTITY_TYPE = create("entity_type");
    public static final Registry<Feature<?>> FEATURE = create("worldgen/feature");
    public static final Registry<StructureProcessorType<?>> STRUCTURE_PROCESSOR = create("worldgen/structure_processor");

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(String id) {
        return new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(id)));
    }
}
