// Stand-in for Minecraft 1.21.1's EntityType (not the game): the types the mod names, with their game ids.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Each type is registered under its game id as in Minecraft, but most are built as a plain Mob or
 * Animal here: a sheep or a fox is an Animal, a spider or a bogged is a Mob. In the game, each of
 * these is built from its own entity class.
 */
public final class EntityType<T extends Entity> {

    public static final EntityType<Pillager> PILLAGER = register("pillager", Pillager::new);
    public static final EntityType<Mob> BOGGED = register("bogged", Mob::new);
    public static final EntityType<Animal> PARROT = register("parrot", Animal::new);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new);
    public static final EntityType<Allay> ALLAY = register("allay", Allay::new);
    public static final EntityType<Evoker> EVOKER = register("evoker", Evoker::new);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new);
    public static final EntityType<LeashFenceKnotEntity> LEASH_KNOT = register("leash_knot", LeashFenceKnotEntity::new);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new);
    public static final EntityType<Animal> COW = register("cow", Animal::new);
    public static final EntityType<Animal> PANDA = register("panda", Animal::new);
    public static final EntityType<Animal> CAMEL = register("camel", Animal::new);
    public static final EntityType<Animal> RABBIT = register("rabbit", Animal::new);
    public static final EntityType<Animal> HORSE = register("horse", Animal::new);
    public static final EntityType<Animal> ARMADILLO = register("armadillo", Animal::new);
    public static final EntityType<Animal> DONKEY = register("donkey", Animal::new);
    public static final EntityType<Animal> FROG = register("frog", Animal::new);
    public static final EntityType<Animal> FOX = register("fox", Animal::new);
    public static final EntityType<Animal> WOLF = register("wolf", Animal::new);
    public static final EntityType<Animal> POLAR_BEAR = register("polar_bear", Animal::new);
    public static final EntityType<Animal> MOOSHROOM = register("mooshroom", Animal::new);
    public static final EntityType<Animal> GOAT = register("goat", Animal::new);
    public static final EntityType<Animal> LLAMA = register("llama", Animal::new);
    public static final EntityType<Animal> BEE = register("bee", Animal::new);
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> null);

    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory));
    }

    /**
     * This runs the factory straight away, without the check the game makes on the level's enabled
     * features before it creates an entity.
     */
    public T create(Level level) { return factory.apply(this, level); }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
}
