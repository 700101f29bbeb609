// Stand-in for Minecraft's fox: its mouth item is its main-hand slot.
package net.minecraft.world.entity.animal.fox;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
	public Fox(Level level) {
		super(EntityType.FOX, level);
	}
}
