// Stand-in for Minecraft 1.21.1's LivingEntity (not the game): equipment and attributes.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An empty slot gives null here, not ItemStack.EMPTY as in the game, and setItemInHand puts a
 * stack for either hand into MAINHAND.
 */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final AttributeInstance movementSpeed = new AttributeInstance(0.5D);

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(EquipmentSlot.MAINHAND, stack); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }

    public AttributeInstance getAttribute(Attribute attribute) { return attribute == Attributes.MOVEMENT_SPEED ? movementSpeed : null; }
}
