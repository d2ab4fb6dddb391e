// Stand-in for Minecraft 1.21.1's AdvancementNode (not the game): what the widget calls.
package net.minecraft.advancements;

public record AdvancementNode(AdvancementHolder holder) {
}
