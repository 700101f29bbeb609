// Stand-in for the animation mod's Bedrock-style item animation manager: which of its animations are suppressed per arm.
package punchy.client.bedrockitems;

import net.minecraft.world.entity.HumanoidArm;

import punchy.client.render.ToolTuning;

public final class BedrockItemAnimationManager {
	public static boolean isSwimSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "swim"); }
	public static boolean isWalkOnWaterSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "walk_on_water"); }
	public static boolean isRainDryOutSuppressed(HumanoidArm arm) { return ToolTuning.suppresses(arm, "rain_dry_out"); }
}
