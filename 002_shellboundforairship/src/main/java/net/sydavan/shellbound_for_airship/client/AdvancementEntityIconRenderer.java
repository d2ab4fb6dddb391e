/*
 * Draws a small living entity in place of the normal icon for certain advancements, chosen by
 * advancement id in this mod's namespace. drawIfSupported asks getIconEntity for an entity and
 * returns false when the id has no mapping or no client level is loaded, so the caller can fall
 * back to the normal icon. Entities are created once per entity type and reused. The cache is
 * emptied whenever the client level object changes, so a new level gets fresh entities.
 */
package net.sydavan.shellbound_for_airship.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;

import org.joml.Vector3f;

public final class AdvancementEntityIconRenderer
{
    private static final int ICON_BOX_SIZE = 16;
    private static final int ICON_ENTITY_SIZE = 11;
    private static final int ICON_Y_OFFSET = -18;
    private static final int ICON_BOTTOM_EXTRA = 18;
    private static final float ICON_SCALE = 1.0F;
    private static final float ICON_YAW_MOUSE_OFFSET = 2.0F;
    private static final float ICON_PITCH_MOUSE_OFFSET = 3.0F;

    private static final Map<ResourceLocation, EntityType<? extends LivingEntity>> ICON_ENTITY_TYPES = Map.of(
        id("airship/ship2"), EntityType.PILLAGER,
        id("airship/ship3"), EntityType.BOGGED,
        id("airship/ship4"), EntityType.PARROT,
        id("airship/ship5"), EntityType.SPIDER,
        id("airship/ship8"), EntityType.VILLAGER,
        id("airship/ship9"), EntityType.CHICKEN,
        id("airship/ship10"), EntityType.ALLAY
    );

    /**
     * Keyed by entity type and compared by reference, holding one reusable entity for each type.
     */
    private static final Map<EntityType<? extends LivingEntity>, LivingEntity> ENTITY_CACHE = new IdentityHashMap<>();
    /**
     * The level the cached entities were created in; compared by reference at each lookup.
     */
    private static ClientLevel cachedLevel;

    private AdvancementEntityIconRenderer()
    {
    }

    public static boolean drawIfSupported(GuiGraphics graphics, ResourceLocation advancementId, int x, int y)
    {
        LivingEntity entity = getIconEntity(advancementId);
        if (entity == null) return false;

        // 현재 pose 누적 변환을 적용해 실제 화면 좌표를 구한다.
        Vector3f screenPos = graphics.pose().last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        int anchorX = Math.round(screenPos.x());
        int anchorY = Math.round(screenPos.y());
        float anchorZ = screenPos.z();

        graphics.pose().pushPose();
        try
        {
            // After the reset, only the z depth of the caller's transform is applied again, so x
            // and y come solely from the precomputed anchor.
            graphics.pose().setIdentity();
            if (anchorZ != 0.0F) graphics.pose().translate(0.0F, 0.0F, anchorZ);

            int left = anchorX;
            int top = anchorY + ICON_Y_OFFSET;
            int right = anchorX + ICON_BOX_SIZE;
            // Example: anchor (100, 50) gives left 100, top 32, right 116, bottom 66, a box 16
            // wide and 34 tall.
            int bottom = anchorY + ICON_BOX_SIZE + ICON_Y_OFFSET + ICON_BOTTOM_EXTRA;

            // Continuing the example, the centre is (108, 49), and the offsets aim the fake cursor
            // at (110, 52), so the entity's pose is fixed rather than tracking the real mouse.
            float cursorX = anchorX + ICON_BOX_SIZE * 0.5F;
            float cursorY = (top + bottom) * 0.5F;

            InventoryScreen.renderEntityInInventoryFollowsMouse(
                graphics, left, top, right, bottom, ICON_ENTITY_SIZE, ICON_SCALE,
                cursorX + ICON_YAW_MOUSE_OFFSET,
                cursorY + ICON_PITCH_MOUSE_OFFSET,
                entity
            );
        }
        finally
        {
            // Runs in finally so the caller's pose stack is restored even if rendering throws.
            graphics.pose().popPose();
        }

        return true;
    }

    private static LivingEntity getIconEntity(ResourceLocation advancementId)
    {
        EntityType<? extends LivingEntity> type = ICON_ENTITY_TYPES.get(advancementId);
        if (type == null) return null;

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;

        // On a level change the old entities are dropped before any lookup, so no entity from a
        // previous level is returned.
        if (cachedLevel != level)
        {
            cachedLevel = level;
            ENTITY_CACHE.clear();
        }

        LivingEntity cached = ENTITY_CACHE.get(type);
        if (cached != null) return cached;

        LivingEntity entity = type.create(level);
        // Nothing is cached on failure, so creation is tried again on the next call.
        if (entity == null) return null;

        entity.setNoGravity(true);
        // The librarian profession is set before the entity is cached, so every later draw of the
        // villager shows it.
        if (entity instanceof Villager villager)
            villager.setVillagerData(villager.getVillagerData().setProfession(VillagerProfession.LIBRARIAN));

        ENTITY_CACHE.put(type, entity);
        return entity;
    }

    private static ResourceLocation id(String path)
    {
        return ResourceLocation.fromNamespaceAndPath(ShellBoundForAirShip.MOD_ID, path);
    }
}
