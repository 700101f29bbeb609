// Stand-in for Minecraft's renderer provider context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.item.ItemModelResolver;

public interface EntityRendererProvider {
	/**
	 * Holds only the item model resolver, while the game's context carries much more.
	 */
	class Context {
		private final ItemModelResolver itemModelResolver;

		public Context(ItemModelResolver itemModelResolver) {
			this.itemModelResolver = itemModelResolver;
		}

		public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
	}
}
