// Stand-in for Minecraft's fox: picks up an item lying next to it into its mouth, its main-hand slot.
package net.minecraft.world.entity.animal.fox;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
	public Fox(Level level) {
		super(EntityType.FOX, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (!getMainHandItem().isEmpty()) {
			return;
		}
		for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0))) {
			if (!item.hasPickUpDelay()) {
				// Takes the whole stack here; Minecraft's fox keeps one and drops the rest.
				setItemSlot(EquipmentSlot.MAINHAND, item.getItem().copy());
				item.discard();
				return;
			}
		}
	}
}
