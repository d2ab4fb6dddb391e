// Stand-in for Minecraft 1.21.1's Bootstrap (not the game): fills the built-in registries.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Only initializes these four classes, far less than the game's bootstrap.
        for (Class<?> type : new Class<?>[] {Blocks.class, Items.class, EntityType.class, Enchantments.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
