// Stand-in for Minecraft 1.20.4's AdvancementEntry (not the game): the advancement's id.
package net.minecraft;

/**
 * Only the id here; the game's entry also holds the advancement.
 */
public record class_8779(class_2960 comp_1919) {
}
