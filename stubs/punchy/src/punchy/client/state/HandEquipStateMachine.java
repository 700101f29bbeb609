// Stand-in for the animation mod's equip state machine: an equip runs for a few ticks after the main-hand item changes.
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;

public final class HandEquipStateMachine {
	private static final int EQUIP_TICKS = 6;
	private static Item lastItem;
	private static int equipTicksLeft;

	public static boolean isEquipInProgress() { return equipTicksLeft > 0; }

	public static void tick(Minecraft client) {
		Item held = client.player == null ? null : client.player.getMainHandItem().getItem();
		if (held != lastItem) {
			lastItem = held;
			equipTicksLeft = EQUIP_TICKS;
		} else if (equipTicksLeft > 0) {
			equipTicksLeft--;
		}
	}
}
