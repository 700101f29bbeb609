// Stand-in for Minecraft's item: constructed from properties that must carry its registry key.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class Item {
	public Item(Properties properties) {
		Objects.requireNonNull(properties.id, "Item id not set");
	}

	/**
	 * Always 64 here; Minecraft's reads the item's stack-size component.
	 */
	public int getMaxStackSize() { return 64; }
	@Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

	public static class Properties {
		private ResourceKey<Item> id;

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}
	}
}
