/*
 * Replaces the item icon in an advancement widget: the draw method's call to renderFakeItem is
 * redirected, the advancement's id is read from the widget's node, and the helper is asked to draw
 * first. The original item is drawn at the same position only when the helper returns false.
 */
package net.sydavan.shellbound_for_airship.mixin;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.world.item.ItemStack;
import net.sydavan.shellbound_for_airship.client.AdvancementEntityIconRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AdvancementWidget.class)
public abstract class AdvancementWidgetMixin
{
    /**
     * The widget's own advancement node, shadowed so the redirect can read its holder's id.
     */
    @Shadow @Final private AdvancementNode node;

    // Airship advancements draw their mob in place of the icon item; all others keep the item.
    @Redirect(method = "draw", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/client/gui/GuiGraphics;renderFakeItem(Lnet/minecraft/world/item/ItemStack;II)V"))
    private void shellbound$drawEntityIcon(GuiGraphics graphics, ItemStack stack, int x, int y)
    {
        if (!AdvancementEntityIconRenderer.drawIfSupported(graphics, this.node.holder().id(), x, y))
            graphics.renderFakeItem(stack, x, y);
    }
}
