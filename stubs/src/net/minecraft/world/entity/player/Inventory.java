// Stand-in for Minecraft's player inventory: 36 slots, armour and the off hand; adding merges stacks and reports full.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int SLOT_OFFHAND = 40;
	private static final int MAIN_SIZE = 36;
	private final ItemStack[] items = new ItemStack[41];
	/**
	 * Stays 0, as nothing sets it in this stub; Minecraft lets the selected hotbar slot change.
	 */
	private int selected;

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
	public int getSelectedSlot() { return selected; }
	public ItemStack getSelectedItem() { return items[selected]; }

	/** Tops up stacks of the same item (selected slot, off hand, then the rest), then fills empty slots. */
	public boolean add(ItemStack stack) {
		int[] order = new int[MAIN_SIZE + 2];
		order[0] = selected;
		order[1] = SLOT_OFFHAND;
		for (int i = 0; i < MAIN_SIZE; i++) {
			order[i + 2] = i;
		}
		for (int slot : order) {
			ItemStack held = items[slot];
			if (!stack.isEmpty() && !held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
				int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
				held.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < MAIN_SIZE && !stack.isEmpty(); slot++) {
			if (items[slot].isEmpty()) {
				items[slot] = stack.copy();
				stack.setCount(0);
			}
		}
		return stack.isEmpty();
	}
}
