// Stand-in for the animation mod's falling state machine: falling while the player is above the ground.
package punchy.client.state;

import net.minecraft.client.Minecraft;

public class FallingStateMachine {
	private int ticks;
	private boolean falling;

	public int ticks() { return ticks; }

	public void tick(Minecraft client) {
		ticks++;
		boolean airborne = client.player != null && client.player.getY() > 0.0;
		if (airborne != falling) {
			falling = airborne;
			System.out.println("[punchy] falling state " + (falling ? "entered" : "left") + " at its tick " + ticks);
		}
	}
}
