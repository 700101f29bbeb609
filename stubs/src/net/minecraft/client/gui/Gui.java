// Stand-in for Minecraft's hotbar: extracts each hotbar slot and, when the off hand holds something, the off-hand slot.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Gui {
	private final Minecraft minecraft;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Player player = minecraft.player;
		if (player == null) {
			return;
		}
		int center = minecraft.getWindow().getGuiScaledWidth() / 2;
		int y = minecraft.getWindow().getGuiScaledHeight() - 16 - 3;
		for (int slot = 0; slot < 9; slot++) {
			extractSlot(graphics, center - 90 + slot * 20 + 2, y, deltaTracker, player, player.getInventory().getItem(slot), slot + 1);
		}
		ItemStack offhand = player.getOffhandItem();
		if (!offhand.isEmpty()) {
			int x = player.getMainArm().getOpposite() == HumanoidArm.LEFT ? center - 91 - 26 : center + 91 + 10;
			extractSlot(graphics, x, y, deltaTracker, player, offhand, 10);
		}
	}

	private void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
		// The deltaTracker, player and seed are ignored; Minecraft's slot also plays the pickup
		// pop and draws decorations such as counts.
		if (!stack.isEmpty()) {
			graphics.item(stack, x, y);
		}
	}
}
