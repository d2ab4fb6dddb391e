// Stand-in for Minecraft 1.21.1's AdvancementHolder (not the game): the advancement's id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id) {
}
