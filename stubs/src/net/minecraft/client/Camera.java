// Stand-in for Minecraft's camera; the stand-in renderers need no camera data.
package net.minecraft.client;

/**
 * Empty here; Minecraft's camera holds a position and rotation.
 */
public class Camera {
}
