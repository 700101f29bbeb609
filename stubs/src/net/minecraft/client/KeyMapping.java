// Stand-in for Minecraft's key mapping: a named key in a category that is up or down.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final String name;
	private final int key;
	private final Category category;
	private boolean down;

	/**
	 * The type is ignored, and unlike Minecraft's constructor this one does not record itself in
	 * ALL; KeyMappingHelper adds it.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public String getName() { return name; }
	public int getKey() { return key; }
	public Category getCategory() { return category; }
	public boolean isDown() { return down; }
	public void setDown(boolean down) { this.down = down; }

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
