// Stand-in for Minecraft's path navigation: walks the mob straight toward its target each tick on the flat world.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	private static final double BASE_SPEED = 0.3;
	private final Mob mob;
	private Entity targetEntity;
	private Vec3 target;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(Entity entity, double speed) {
		this.targetEntity = entity;
		this.target = null;
		this.speed = speed;
		// Always true in this stub; Minecraft's moveTo gives false when no path is found.
		return true;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.targetEntity = null;
		this.target = new Vec3(x, y, z);
		this.speed = speed;
		return true;
	}

	public void stop() {
		targetEntity = null;
		target = null;
	}

	public void tick() {
		Vec3 goal = targetEntity != null && !targetEntity.isRemoved() ? targetEntity.position() : target;
		if (goal == null) {
			stop();
			return;
		}
		double dx = goal.x - mob.getX();
		double dz = goal.z - mob.getZ();
		double distance = Math.sqrt(dx * dx + dz * dz);
		// A path to an entity ends next to it; a path to a spot ends on it.
		double arrive = targetEntity != null ? 1.0 : 0.2;
		if (distance <= arrive) {
			stop();
			return;
		}
		double step = Math.min(BASE_SPEED * speed, distance - arrive * 0.5);
		mob.setPos(mob.getX() + dx / distance * step, mob.getY(), mob.getZ() + dz / distance * step);
		mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
	}
}
