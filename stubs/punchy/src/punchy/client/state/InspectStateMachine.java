// Stand-in for the animation mod's inspect state machine: plays a selected clip on the carrying arm.
package punchy.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

import punchy.client.animation.PunchyAnimationManager;
import punchy.client.animation.data.AnimationClip;
import punchy.config.PunchyTuningConfig;

public class InspectStateMachine {
	public void playClip(Minecraft client, ClipSelection selection) {
		HumanoidArm mainArm = client.player.getMainArm();
		HumanoidArm arm = selection.hand() == InteractionHand.MAIN_HAND ? mainArm : mainArm.getOpposite();
		PunchyAnimationManager.POSE_HANDLER.play(selection.clip(), arm);
		System.out.println("[punchy] inspect plays " + selection.clip().getName() + " on the " + arm + " arm");
	}

	public record ClipSelection(AnimationClip clip, InteractionHand hand, PunchyTuningConfig.CustomAnimationEntry entry) { }
}
