package net.sydavan.shellbound_for_airship.item;

/**
 * The mod's items. No item is named yet, so there is nothing to register.
 */
public final class ModItems {
	private ModItems() {}

	public static void register() {
	}
}
