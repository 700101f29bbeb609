// Stand-in for the animation mod's tuning workbench screen: tunes the item held in the chosen hand.
package punchy.client.tuning;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class TuningWorkbenchScreen extends Screen {
	private boolean leftHand;

	public TuningWorkbenchScreen(boolean leftHand) {
		this.leftHand = leftHand;
	}

	public Identifier heldItemId() {
		LocalPlayer player = Minecraft.getInstance().player;
		ItemStack stack = player == null ? ItemStack.EMPTY : player.getItemInHand(leftHand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
		return stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
	}
}
