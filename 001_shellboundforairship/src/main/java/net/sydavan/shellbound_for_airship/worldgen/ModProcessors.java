/*
 * Declares one processor type per ship processor and registers them. Each type is a lambda
 * returning that processor's CODEC.codec(), so the registry entry is the codec used to read and
 * write that processor. register() first calls DeferredStructureSpawnScheduler.register(), then
 * adds the eight types, each under a path in the mod namespace. Until register() runs, none of
 * these ids resolve to a processor type.
 */
package net.sydavan.shellbound_for_airship.worldgen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3828;
import net.minecraft.class_7923;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;
import net.sydavan.shellbound_for_airship.worldgen.processor.DeferredStructureSpawnScheduler;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship10EvokerProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship1SkeletonTrialProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship2RaidProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship3BoggedZombieTrialProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship4AnimalLoverProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship5TrialSpawnerProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship8LibrarianProcessor;
import net.sydavan.shellbound_for_airship.worldgen.processor.Ship9ChickenJockeyProcessor;

public final class ModProcessors {
	/**
	 * Each constant is the interface's single method implemented as a lambda; it turns the
	 * processor's CODEC into a plain Codec through codec() on each call.
	 */
	public static final class_3828<Ship8LibrarianProcessor> SHIP8_LIBRARIAN = () -> Ship8LibrarianProcessor.CODEC.codec();
	public static final class_3828<Ship1SkeletonTrialProcessor> SHIP1_SKELETON_TRIAL = () -> Ship1SkeletonTrialProcessor.CODEC.codec();
	public static final class_3828<Ship2RaidProcessor> SHIP2_RAID = () -> Ship2RaidProcessor.CODEC.codec();
	public static final class_3828<Ship3BoggedZombieTrialProcessor> SHIP3_BOGGED_ZOMBIE_TRIAL = () -> Ship3BoggedZombieTrialProcessor.CODEC.codec();
	public static final class_3828<Ship4AnimalLoverProcessor> SHIP4_ANIMAL_LOVER = () -> Ship4AnimalLoverProcessor.CODEC.codec();
	public static final class_3828<Ship5TrialSpawnerProcessor> SHIP5_TRIAL_SPAWNER = () -> Ship5TrialSpawnerProcessor.CODEC.codec();
	public static final class_3828<Ship9ChickenJockeyProcessor> SHIP9_CHICKEN_JOCKEY = () -> Ship9ChickenJockeyProcessor.CODEC.codec();
	public static final class_3828<Ship10EvokerProcessor> SHIP10_EVOKER = () -> Ship10EvokerProcessor.CODEC.codec();

	private ModProcessors() {}

	/**
	 * The scheduler is registered before any processor type, and each path string becomes part of
	 * the id of its type, so renaming a path changes that id.
	 */
	public static void register() {
		DeferredStructureSpawnScheduler.register();
		register("ship8_librarian", SHIP8_LIBRARIAN);
		register("ship1_skeleton_trial", SHIP1_SKELETON_TRIAL);
		register("ship2_raid", SHIP2_RAID);
		register("ship3_bogged_zombie_trial", SHIP3_BOGGED_ZOMBIE_TRIAL);
		register("ship4_animal_lover", SHIP4_ANIMAL_LOVER);
		register("ship5_trial_spawner", SHIP5_TRIAL_SPAWNER);
		register("ship9_chicken_jockey", SHIP9_CHICKEN_JOCKEY);
		register("ship10_evoker", SHIP10_EVOKER);
	}

	/**
	 * Builds the id from the mod namespace and the given path, then registers the type under it.
	 */
	private static void register(String path, class_3828<?> processorType) {
		class_2378.method_10230(class_7923.field_41161, new class_2960(ShellBoundForAirShip.MOD_ID, path), processorType);
	}
}
