// Stand-in for Minecraft's tamable animal: owner, sitting, and the teleport to an owner more than 12 blocks away.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
	private UUID ownerId;
	private boolean orderedToSit;
	private boolean inSittingPose;

	protected TamableAnimal(EntityType<?> type, Level level) {
		super(type, level);
	}

	public boolean isTame() { return ownerId != null; }
	public void setOwner(LivingEntity owner) { ownerId = owner == null ? null : owner.getUUID(); }
	public boolean isOwnedBy(LivingEntity entity) { return entity != null && entity.getUUID().equals(ownerId); }
	public boolean isOrderedToSit() { return orderedToSit; }
	public void setOrderedToSit(boolean orderedToSit) { this.orderedToSit = orderedToSit; }
	public boolean isInSittingPose() { return inSittingPose; }
	public void setInSittingPose(boolean inSittingPose) { this.inSittingPose = inSittingPose; }

	public LivingEntity getOwner() {
		return ownerId != null && level().getEntity(ownerId) instanceof LivingEntity owner ? owner : null;
	}

	public boolean shouldTryTeleportToOwner() {
		LivingEntity owner = getOwner();
		return owner != null && distanceToSqr(owner) >= 144.0;
	}

	@Override
	public void tick() {
		super.tick();
		if (isTame() && !orderedToSit && shouldTryTeleportToOwner()) {
			LivingEntity owner = getOwner();
			// Lands one block off in x and z in this stub; Minecraft's teleport tries random safe
			// spots around the owner.
			setPos(owner.getX() + 1.0, owner.getY(), owner.getZ() + 1.0);
			getNavigation().stop();
			System.out.println("[game] " + this + " teleported to its owner");
		}
	}
}
