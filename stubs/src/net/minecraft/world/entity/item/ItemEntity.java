// Stand-in for Minecraft's item entity: flies with gravity and drag, lands on the flat world at y = 0.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private static final int LIFETIME = 6000;
	private static final int UNLIMITED = -32768;
	private final ItemStack item;
	private int pickupDelay;
	private int age;

	public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
		super(EntityType.ITEM, level);
		setPos(x, y, z);
		this.item = item;
	}

	public ItemStack getItem() { return item; }
	public boolean hasPickUpDelay() { return pickupDelay > 0; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }
	public void setUnlimitedLifetime() { age = UNLIMITED; }
	public void setExtendedLifetime() { age = -LIFETIME; }

	@Override
	public void tick() {
		// Never merges with nearby items in this stub; Minecraft's item entities join matching
		// stacks lying close by.
		Vec3 motion = getDeltaMovement().add(0.0, -0.04, 0.0);
		double y = getY() + motion.y;
		if (y <= 0.0) {
			y = 0.0;
			motion = new Vec3(motion.x * 0.6, 0.0, motion.z * 0.6);
		}
		setPos(getX() + motion.x, y, getZ() + motion.z);
		setDeltaMovement(motion.scale(0.98));
		if (pickupDelay > 0) {
			pickupDelay--;
		}
		if (age != UNLIMITED && ++age >= LIFETIME) {
			discard();
		}
	}

	@Override
	public String toString() {
		return super.toString() + " holding " + item;
	}
}
