// Stand-in for the animation mod's custom animation resolver: an entry's clip name and whether the player's state allows it.
package punchy.client.state;

import net.minecraft.client.Minecraft;

import punchy.config.PunchyTuningConfig.CustomAnimationEntry;

public final class CustomAnimationResolver {
	public static String resolveSingleName(CustomAnimationEntry entry) {
		return entry.name == null ? null : entry.name.trim();
	}

	/** An entry may need the player sneaking or standing; one that names nothing always plays. */
	public static boolean matchesWorldTriggers(CustomAnimationEntry entry) {
		if (entry.requires == null) {
			return true;
		}
		boolean sneaking = Minecraft.getInstance().player.isShiftKeyDown();
		return entry.requires.equals("sneaking") == sneaking;
	}
}
