// Stand-in for Minecraft 1.21.1's Chicken (not the game).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public Chicken(EntityType<?> type, Level level) { super(type, level); }
}
