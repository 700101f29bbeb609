/*
 * Holds the id of the carry placeholder item and builds a stack of it by registry lookup, so
 * shared code needs no reference to the registered item object.
 */
package velvirio.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import velvirio.VelviRio;

/**
 * Ids and stacks of the mod's items. The loader-specific registration lives in PuppiesItemsFabric.
 */
public final class PuppiesItems {
	public static final Identifier CARRY_PLACEHOLDER_ID = Identifier.fromNamespaceAndPath(VelviRio.MOD_ID, "carry_placeholder");

	private PuppiesItems() {
	}

	/**
	 * An empty stack until PuppiesItemsFabric has registered the item.
	 */
	public static ItemStack createCarryPlaceholderStack() {
		Item item = BuiltInRegistries.ITEM.getValue(CARRY_PLACEHOLDER_ID);
		// A null lookup gives ItemStack.EMPTY.
		return item == null ? ItemStack.EMPTY : new ItemStack(item);
	}
}
