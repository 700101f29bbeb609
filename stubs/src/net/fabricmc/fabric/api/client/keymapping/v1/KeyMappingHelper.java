// Stand-in for Fabric API's key mapping helper: adds a mod's key to the game's key list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		for (KeyMapping existing : KeyMapping.ALL) {
			if (existing.getName().equals(mapping.getName())) {
				throw new IllegalArgumentException("Key mapping already registered: " + mapping.getName());
			}
		}
		KeyMapping.ALL.add(mapping);
		return mapping;
	}
}
