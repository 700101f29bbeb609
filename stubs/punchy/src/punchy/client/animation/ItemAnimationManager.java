// Stand-in for the animation mod's item animation manager: which item animations are suppressed per arm.
package punchy.client.animation;

import net.minecraft.world.entity.HumanoidArm;

import punchy.client.render.ToolTuning;

public final class ItemAnimationManager {
	public static boolean isSwimSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "swim"); }
	public static boolean isWalkOnWaterSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "walk_on_water"); }
	public static boolean isRainDryOutSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "rain_dry_out"); }
}
