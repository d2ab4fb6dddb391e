/*
 * Short-circuits the static isValidNaturalSpawn check on class_1429 to true for one entity type
 * under two spawn reasons; every other call runs the normal check.
 */
package net.sydavan.shellbound_for_airship.mixin;

import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1429.class)
public abstract class AnimalEntitySpawnMixin {
	// Chickens spawned by spawners or trial spawners always pass the animal spawn check;
	// all other spawns keep the normal rule.
	@Inject(method = "isValidNaturalSpawn", at = @At("HEAD"), cancellable = true)
	private static void allowTrialSpawnerChickens(
			class_1299<? extends class_1429> type,
			class_1936 world,
			class_3730 reason,
			class_2338 pos,
			class_5819 random,
			CallbackInfoReturnable<Boolean> cir) {
		// TRIAL_SPAWNER is matched by enum name rather than by a constant reference; any other
		// type or reason falls through.
		if (type == class_1299.field_6132 && (reason == class_3730.field_16469 || "TRIAL_SPAWNER".equals(reason.name()))) {
			// On a cancellable HEAD injection this returns true at once, skipping the original
			// body.
			cir.setReturnValue(true);
		}
	}
}
