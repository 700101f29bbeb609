// Stand-in for Minecraft's game window: a fixed 480 x 270 scaled GUI area, nothing is shown.
package com.mojang.blaze3d.platform;

public final class Window {
	/**
	 * Both sizes are fixed here; in Minecraft they follow the window size and GUI scale.
	 */
	public int getGuiScaledWidth() { return 480; }
	public int getGuiScaledHeight() { return 270; }
}
