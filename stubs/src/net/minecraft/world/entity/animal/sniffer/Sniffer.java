// Stand-in for Minecraft's sniffer.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Sniffer extends Animal {
	/**
	 * Unlike Minecraft, the entity type is fixed.
	 */
	public Sniffer(Level level) {
		super(EntityType.SNIFFER, level);
	}
}
