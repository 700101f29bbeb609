// Stand-in for Minecraft's mob: an entity with navigation and a look control, moved each tick.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	private final LookControl lookControl = new LookControl(this);

	protected Mob(EntityType<?> type, Level level) {
		super(type, level);
	}

	public PathNavigation getNavigation() { return navigation; }
	public LookControl getLookControl() { return lookControl; }

	@Override
	public void tick() {
		// Only steps navigation here; Minecraft's mobs also run goals and the look control.
		navigation.tick();
	}
}
