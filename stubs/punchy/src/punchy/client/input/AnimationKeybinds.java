// Stand-in for the animation mod's animation keys: the inspect key, recorded once per press.
package punchy.client.input;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import punchy.client.state.InspectActionTracker;

public final class AnimationKeybinds {
	public static final KeyMapping INSPECT = new KeyMapping("key.punchy.inspect", InputConstants.Type.KEYSYM, InputConstants.KEY_I,
		KeyMapping.Category.register(Identifier.fromNamespaceAndPath("punchy", "animations")));
	private static boolean inspectDown;

	public static void handleClientTick(Minecraft client) {
		boolean down = INSPECT.isDown();
		if (down && !inspectDown && client.player != null) {
			InspectActionTracker.record();
		}
		inspectDown = down;
	}
}
