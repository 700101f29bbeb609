// Stand-in for Minecraft's player: inventory-backed hands, game mode, sneaking and dropping items.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final String name;
	protected Inventory inventory = new Inventory();
	private GameType gameMode = GameType.SURVIVAL;

	protected Player(Level level, String name, UUID uuid) {
		super(EntityType.PLAYER, level);
		this.name = name;
		setUUID(uuid);
	}

	public String getName() { return name; }
	public Inventory getInventory() { return inventory; }
	public GameType getGameMode() { return gameMode; }
	public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }
	public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	public boolean isCreative() { return gameMode == GameType.CREATIVE; }
	/**
	 * Fixed at 1.62 in this stub; Minecraft's player eyes drop to 1.27 while sneaking.
	 */
	@Override public float getEyeHeight() { return 1.62F; }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
	}

	/**
	 * randomly is ignored here; Minecraft's random drop flings the item any way.
	 */
	public ItemEntity drop(ItemStack stack, boolean randomly) {
		ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack.copy());
		item.setDeltaMovement(getLookAngle().scale(0.3));
		item.setDefaultPickUpDelay();
		level().addFreshEntity(item);
		stack.setCount(0);
		return item;
	}

	@Override
	public String toString() {
		return name + " #" + getId() + " at " + position();
	}
}
