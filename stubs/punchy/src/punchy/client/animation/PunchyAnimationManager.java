// Stand-in for the animation mod's animation manager: the pose handler and clips found by name in the tuning data.
package punchy.client.animation;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

import punchy.client.animation.data.AnimationClip;
import punchy.config.PunchyTuningConfig;

public final class PunchyAnimationManager {
	public static final PoseHandler POSE_HANDLER = new PoseHandler();

	/** The clip named name, or its variant name_option when a preferred option is given and the data has it. */
	public static AnimationClip resolveNamedClip(String name, Minecraft client, InteractionHand hand, String preferredOptionId) {
		Map<String, Float> clips = PunchyTuningConfig.data().animationClips;
		String variant = name + "_" + preferredOptionId;
		String chosen = preferredOptionId != null && clips.containsKey(variant) ? variant : name;
		Float length = clips.get(chosen);
		return length == null ? null : new AnimationClip(chosen, length);
	}
}
