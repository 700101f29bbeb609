// Stand-in for the animation mod's pose handler: plays one clip on one arm, its time advanced each client tick.
package punchy.client.animation;

import net.minecraft.world.entity.HumanoidArm;

import punchy.client.animation.data.AnimationClip;

public class PoseHandler {
	private static final float SECONDS_PER_TICK = 0.05F;
	private AnimationClip currentClip;
	private float currentTime;
	private HumanoidArm activeArm;

	public void play(AnimationClip clip, HumanoidArm arm) {
		currentClip = clip;
		currentTime = 0.0F;
		activeArm = arm;
	}

	public boolean isPlaying() { return currentClip != null; }
	public AnimationClip getCurrentClip() { return currentClip; }
	public float getCurrentTime() { return currentTime; }
	public HumanoidArm getActiveArm() { return activeArm; }

	public void tick() {
		if (currentClip != null && (currentTime += SECONDS_PER_TICK) >= currentClip.getLength()) {
			System.out.println("[punchy] clip " + currentClip.getName() + " ended");
			currentClip = null;
		}
	}
}
