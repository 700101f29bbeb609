// Stand-in for Minecraft's wolf: a tamable animal with the interested (head tilt) pose.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

/**
 * Clicks pass here; Minecraft's wolf tames or sits.
 */
public class Wolf extends TamableAnimal {
	private boolean interested;

	public Wolf(Level level) {
		super(EntityType.WOLF, level);
	}

	public boolean isInterested() { return interested; }
	public void setIsInterested(boolean interested) { this.interested = interested; }
}
