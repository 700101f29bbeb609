// Stand-in for Minecraft's key constants: only the keys and key type the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public static final int KEY_I = 73;
	public static final int KEY_J = 74;
	public static final int KEY_O = 79;
	public static final int KEY_U = 85;

	public enum Type { KEYSYM }
}
