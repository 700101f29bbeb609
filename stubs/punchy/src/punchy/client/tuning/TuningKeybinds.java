// Stand-in for the animation mod's tuning keys: which hand, item and tool kind are being tuned, following the held item.
package punchy.client.tuning;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind;

public final class TuningKeybinds {
	public static InteractionHand hand = InteractionHand.MAIN_HAND;
	public static Identifier currentItemId;
	public static ToolKind currentKind;

	public static void autoSelectCurrentItem(Minecraft client) {
		if (client.player == null) {
			return;
		}
		ItemStack stack = client.player.getItemInHand(hand);
		currentItemId = stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem());
		currentKind = ToolTuning.kindOf(currentItemId);
	}
}
