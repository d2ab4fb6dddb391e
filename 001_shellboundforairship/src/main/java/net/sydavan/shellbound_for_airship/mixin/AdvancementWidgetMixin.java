/*
 * Replaces the item-icon draw inside class_456's method_2325 with a call to
 * AdvancementEntityIconRenderer.drawIfSupported. The value it gets comes from the shadowed
 * field_46143 through method_53649().comp_1919().
 */
package net.sydavan.shellbound_for_airship.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_456;
import net.minecraft.class_8781;
import net.sydavan.shellbound_for_airship.client.AdvancementEntityIconRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_456.class)
public abstract class AdvancementWidgetMixin {
	@Shadow
	@Final
	private class_8781 field_46143;

	// Airship advancements draw their mob in place of the icon item; all others keep the item.
	@Redirect(method = "method_2325", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/class_332;method_51445(Lnet/minecraft/class_1799;II)V"))
	private void drawEntityIcon(class_332 context, class_1799 stack, int x, int y) {
		// A false return is the only path to the replaced call, which uses the same context, stack
		// and coordinates, so exactly one of the two draws happens.
		if (!AdvancementEntityIconRenderer.drawIfSupported(context, this.field_46143.method_53649().comp_1919(), x, y)) {
			context.method_51445(stack, x, y);
		}
	}
}
