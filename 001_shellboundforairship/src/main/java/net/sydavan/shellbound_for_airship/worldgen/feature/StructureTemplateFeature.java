/*
 * Places a stored structure template as a feature so that a chosen anchor point inside the
 * template lands on the position the feature is generated at. When rotation is enabled, a rotation
 * is drawn from the context's random source. The config's anchor offset is turned by that same
 * rotation and then subtracted from the generation position to get the template's origin. The
 * template is looked up by name through the world's template manager and placed with that
 * rotation.
 */
package net.sydavan.shellbound_for_airship.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_3031;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5281;
import net.minecraft.class_5821;

public class StructureTemplateFeature extends class_3031<StructureTemplateFeatureConfig> {
	public StructureTemplateFeature(Codec<StructureTemplateFeatureConfig> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<StructureTemplateFeatureConfig> context) {
		StructureTemplateFeatureConfig config = context.method_33656();
		class_5281 world = context.method_33652();
		class_2338 anchor = context.method_33655();
		class_2470 rotation = config.rotate() ? class_2470.method_16548(context.method_33654()) : class_2470.field_11467;

		class_2338 anchorOffset = rotateOffset(
				new class_2338(config.anchorX(), config.anchorY(), config.anchorZ()),
				rotation
		);
		// Example: anchor (100,64,200) with offset (3,1,5) under field_11465 rotates to (5,1,-3),
		// giving origin (95,63,203), so the anchor block lands on the feature position.
		class_2338 origin = new class_2338(
				anchor.method_10263() - anchorOffset.method_10263(),
				anchor.method_10264() - anchorOffset.method_10264(),
				anchor.method_10260() - anchorOffset.method_10260()
		);

		class_3485 templateManager = world.method_8410().method_8503().method_27727();
		class_3499 template = templateManager.method_15091(config.template());
		class_3492 placementData = new class_3492()
				.method_15125(class_2415.field_11302)
				.method_15123(rotation)
				.method_15133(true)
				.method_15131(true)
				.method_15112(context.method_33654());

		// The template's placement result becomes this method's result; origin serves as both the
		// placement position and the pivot.
		return template.method_15172(world, origin, origin, placementData, context.method_33654(), class_2248.field_31036);
	}

	private static class_2338 rotateOffset(class_2338 offset, class_2470 rotation) {
		return switch (rotation) {
			case field_11467 -> offset;
			case field_11464 -> new class_2338(-offset.method_10263(), offset.method_10264(), -offset.method_10260());
			case field_11465 -> new class_2338(offset.method_10260(), offset.method_10264(), -offset.method_10263());
			case field_11463 -> new class_2338(-offset.method_10260(), offset.method_10264(), offset.method_10263());
		};
	}
}
