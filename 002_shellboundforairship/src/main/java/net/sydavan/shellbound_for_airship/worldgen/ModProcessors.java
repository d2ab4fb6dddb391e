/*
 * Declares the mod's custom structure processor types and registers them in the structure
 * processor registry under the mod's namespace. Processor lists in structure data can then name
 * each one by id, such as shellbound_for_airship:ship2_raid. Each type does nothing but pair a
 * registry name with its processor class's codec, which the game uses to read and write that
 * processor. The register method attaches the registry to the mod bus and also registers the
 * deferred structure spawn scheduler.
 */
package net.sydavan.shellbound_for_airship.worldgen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship10EvokerProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship1SkeletonTrialProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship2RaidProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship3BoggedZombieTrialProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship4AnimalLoverProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship5TrialSpawnerProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship8LibrarianProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship9ChickenJockeyProcessor;

public final class ModProcessors
{
    /**
     * The namespace is written out literally here instead of using MOD_ID from the main class. The
     * two must stay equal, or ids in structure data will not match.
     */
    private static final DeferredRegister<StructureProcessorType<?>> PROCESSORS =
        DeferredRegister.create(BuiltInRegistries.STRUCTURE_PROCESSOR, "shellbound_for_airship");

    /**
     * The outer lambda is the supplier the register invokes at registration time. The inner lambda
     * is the StructureProcessorType itself, whose single method returns the codec. Every entry
     * below repeats this shape, and renaming an entry breaks structure data that refers to its old
     * id.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship8LibrarianProcessor>> SHIP8_LIBRARIAN =
        PROCESSORS.register("ship8_librarian", () -> () -> Ship8LibrarianProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship1SkeletonTrialProcessor>> SHIP1_SKELETON_TRIAL =
        PROCESSORS.register("ship1_skeleton_trial", () -> () -> Ship1SkeletonTrialProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship2RaidProcessor>> SHIP2_RAID =
        PROCESSORS.register("ship2_raid", () -> () -> Ship2RaidProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship3BoggedZombieTrialProcessor>> SHIP3_BOGGED_ZOMBIE_TRIAL =
        PROCESSORS.register("ship3_bogged_zombie_trial", () -> () -> Ship3BoggedZombieTrialProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship4AnimalLoverProcessor>> SHIP4_ANIMAL_LOVER =
        PROCESSORS.register("ship4_animal_lover", () -> () -> Ship4AnimalLoverProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship5TrialSpawnerProcessor>> SHIP5_TRIAL_SPAWNER =
        PROCESSORS.register("ship5_trial_spawner", () -> () -> Ship5TrialSpawnerProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship9ChickenJockeyProcessor>> SHIP9_CHICKEN_JOCKEY =
        PROCESSORS.register("ship9_chicken_jockey", () -> () -> Ship9ChickenJockeyProcessor.CODEC);

    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<Ship10EvokerProcessor>> SHIP10_EVOKER =
        PROCESSORS.register("ship10_evoker", () -> () -> Ship10EvokerProcessor.CODEC);

    private ModProcessors()
    {
    }

    /**
     * Called once from the mod constructor. The register must be attached to the bus before the
     * registry event fires, or none of these types exist at runtime.
     */
    public static void register(IEventBus modEventBus)
    {
        PROCESSORS.register(modEventBus);
        // Registers the scheduler at the same point in mod construction as the processors.
        DeferredStructureSpawnScheduler.register();
    }
}
