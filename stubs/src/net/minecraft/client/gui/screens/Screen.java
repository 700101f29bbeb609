// Stand-in for Minecraft's screen: while one is open, game keys do not fire.
package net.minecraft.client.gui.screens;

/**
 * Empty here; Minecraft's Screen takes a title and handles drawing and input.
 */
public class Screen {
}
