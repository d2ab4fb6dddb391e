/*
 * Draws a living entity in place of an advancement icon, but only for a fixed set of advancement
 * ids. drawIfSupported asks getIconEntity for an entity and returns false when there is none.
 * Entities are created lazily, one per entity type, in the current client world. They are kept in
 * a shared cache that is emptied whenever the world instance changes. Drawing maps the given
 * position through the current matrix to absolute screen coordinates, resets the matrix, and
 * forces fixed angles on the shared entity. It then renders the entity and puts its previous
 * angles back.
 */
package net.sydavan.shellbound_for_airship.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3852;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.sydavan.shellbound_for_airship.ShellBoundForAirShip;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AdvancementEntityIconRenderer {
	private static final int ICON_BOX_SIZE = 16;
	private static final int ICON_ENTITY_SIZE = 11;
	private static final int ICON_Y_OFFSET = -18;
	/**
	 * The anchor y is y + 16 - 18 + 18, which is y + 16, the bottom edge of the 16px box; with x =
	 * 40 and y = 100 the entity is anchored at (48, 116).
	 */
	private static final int ICON_BOTTOM_EXTRA = 18;
	private static final float ICON_FIXED_YAW = 180.0f;
	private static final float ICON_FIXED_PITCH = 0.0f;

	/**
	 * Only these ids get an entity icon, and drawIfSupported returns false for every other id;
	 * Map.of throws at class initialization if a key is repeated.
	 */
	private static final Map<class_2960, class_1299<? extends class_1309>> ICON_ENTITY_TYPES = Map.of(
			id("airship/ship2"), class_1299.field_6105,
			id("airship/ship3"), class_1299.field_6098,
			id("airship/ship4"), class_1299.field_6104,
			id("airship/ship5"), class_1299.field_6079,
			id("airship/ship8"), class_1299.field_6077,
			id("airship/ship9"), class_1299.field_6132,
			id("airship/ship10"), class_1299.field_38384);

	/**
	 * Compared by reference, each entity type maps to one entity that is reused on every frame and
	 * for every icon of that type.
	 */
	private static final Map<class_1299<? extends class_1309>, class_1309> ENTITY_CACHE = new IdentityHashMap<>();
	/**
	 * The world the cached entities were created in, compared by reference so that any new world
	 * instance empties the cache.
	 */
	private static class_638 cachedWorld;

	private AdvancementEntityIconRenderer() {
	}

	/**
	 * Returns true only after an entity was drawn, and false when the id is unmapped, no world is
	 * loaded, or the entity could not be created.
	 */
	public static boolean drawIfSupported(class_332 context, class_2960 advancementId, int x, int y) {
		class_1309 entity = getIconEntity(advancementId);
		if (entity == null) {
			return false;
		}

		// The point (x, y, 0) is put through the caller's current matrix so that the icon lands
		// where the caller's transforms place it, even after the matrix is reset below.
		Vector3f position = context.method_51448().method_23760().method_23761().transformPosition(x, y, 0.0F,
				new Vector3f());
		int screenX = Math.round(position.x());
		int screenY = Math.round(position.y());
		float screenZ = position.z();

		class_4587 matrices = context.method_51448();
		// The matching pop in finally keeps the matrix stack balanced even if rendering throws.
		matrices.method_22903();
		try {
			// Render in raw screen-space so outer transforms can't
			// mirror or offset the entity icons.
			matrices.method_34426();
			// Only the depth is put back, so the icon keeps its layering against the surrounding
			// GUI without inheriting scale, rotation or offset.
			if (screenZ != 0.0F) {
				matrices.method_46416(0.0F, 0.0F, screenZ);
			}

			// The entity is a cached instance shared across frames, so its angles are saved here
			// and restored after drawing.
			float oldBodyYaw = entity.field_6283;
			float oldYaw = entity.method_36454();
			float oldPitch = entity.method_36455();
			float oldPrevHeadYaw = entity.field_6259;
			float oldHeadYaw = entity.field_6241;

			// Body, yaw, head and previous head yaw are all set to 180 and pitch to 0, so each
			// icon is drawn facing the same way whatever state the entity was left in.
			entity.field_6283 = ICON_FIXED_YAW;
			entity.method_36456(ICON_FIXED_YAW);
			entity.method_36457(ICON_FIXED_PITCH);
			entity.field_6259 = ICON_FIXED_YAW;
			entity.field_6241 = ICON_FIXED_YAW;

			// Rotate the entity by 180 degrees around Z so it is drawn upright.
			class_490.method_48472(
					context,
					screenX + (ICON_BOX_SIZE / 2),
					screenY + ICON_BOX_SIZE + ICON_Y_OFFSET + ICON_BOTTOM_EXTRA,
					ICON_ENTITY_SIZE,
					new Quaternionf().rotateZ((float) Math.PI),
					new Quaternionf(),
					entity);

			entity.field_6283 = oldBodyYaw;
			entity.method_36456(oldYaw);
			entity.method_36457(oldPitch);
			entity.field_6259 = oldPrevHeadYaw;
			entity.field_6241 = oldHeadYaw;
		} finally {
			matrices.method_22909();
		}
		return true;
	}

	/**
	 * Returns null when the id is unmapped or no world is loaded; otherwise returns the cached
	 * entity for the type, creating and caching it on first use in this world.
	 */
	private static class_1309 getIconEntity(class_2960 advancementId) {
		class_1299<? extends class_1309> type = ICON_ENTITY_TYPES.get(advancementId);
		if (type == null) {
			return null;
		}

		class_638 world = class_310.method_1551().field_1687;
		if (world == null) {
			return null;
		}

		// Entities created for an earlier world are dropped rather than reused in a new one.
		if (cachedWorld != world) {
			cachedWorld = world;
			ENTITY_CACHE.clear();
		}

		class_1309 cached = ENTITY_CACHE.get(type);
		if (cached != null) {
			return cached;
		}

		// A null result is not cached, so creation is tried again on the next call.
		class_1309 created = type.method_5883(world);
		if (created == null) {
			return null;
		}

		created.method_5875(true);
		// A created class_1646 gets its data replaced with one carrying a fixed class_3852 value;
		// this runs only once per type per world, because the result is cached.
		if (created instanceof class_1646 villager) {
			villager.method_7195(
					villager.method_7231().method_16921(class_3852.field_17060));
		}
		ENTITY_CACHE.put(type, created);
		return created;
	}

	/**
	 * Builds an identifier in this mod's namespace.
	 */
	private static class_2960 id(String path) {
		return new class_2960(ShellBoundForAirShip.MOD_ID, path);
	}
}
