// Stand-in for the animation mod's movement state machine: the sprint tilt per arm, unless the held item's tuning turns it off.
package punchy.client.state;

import net.minecraft.world.entity.HumanoidArm;

import punchy.client.render.ToolTuning;

public final class MovementStateMachine {
	public static boolean isSprintLateralTiltEnabled(HumanoidArm arm) {
		return !ToolTuning.suppresses(arm, "sprint_tilt");
	}
}
