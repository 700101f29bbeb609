// Stand-in for Minecraft's frame timing; the stand-in frames are whole ticks.
package net.minecraft.client;

/**
 * No methods here; Minecraft's DeltaTracker gives each frame's partial tick.
 */
public interface DeltaTracker {
	DeltaTracker ONE = new DeltaTracker() { };
}
