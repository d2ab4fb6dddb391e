// Stand-in for Minecraft 1.21.1's StructureTemplateManager (not the game): templates by id, blank when unknown.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    /** Host side: the templates the host loaded. */
    public final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplate getOrCreate(ResourceLocation id) {
        return templates.computeIfAbsent(id, ignored -> new StructureTemplate(List.of()));
    }
}
