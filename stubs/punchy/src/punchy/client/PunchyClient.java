// Stand-in for the animation mod's client start: its keys, its first-person hands and its per-tick work, printing what it decided.
package punchy.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.HumanoidArm;

import punchy.client.animation.ItemAnimationManager;
import punchy.client.animation.PunchyAnimationManager;
import punchy.client.bedrockitems.BedrockItemAnimationManager;
import punchy.client.input.AnimationKeybinds;
import punchy.client.render.PunchyArmRenderer;
import punchy.client.state.FallingStateMachine;
import punchy.client.state.HandEquipStateMachine;
import punchy.client.state.MovementStateMachine;
import punchy.client.tuning.TuningKeybinds;

public final class PunchyClient implements ClientModInitializer {
	public static final FallingStateMachine FALLING = new FallingStateMachine();
	private static final Map<String, String> REPORTED = new HashMap<>();

	@Override
	public void onInitializeClient() {
		KeyMappingHelper.registerKeyMapping(AnimationKeybinds.INSPECT);
		GameRenderer.handsOverride = PunchyArmRenderer::renderFirstPerson;
		ClientTickEvents.END_CLIENT_TICK.register(PunchyClient::tick);
	}

	private static void tick(Minecraft client) {
		if (client.player == null) {
			return;
		}
		TuningKeybinds.autoSelectCurrentItem(client);
		HandEquipStateMachine.tick(client);
		AnimationKeybinds.handleClientTick(client);
		int fallingTicks = FALLING.ticks();
		FALLING.tick(client);
		report("FallingStateMachine", FALLING.ticks() != fallingTicks ? "ticking" : "held");
		PunchyAnimationManager.POSE_HANDLER.tick();
		report("tuning selection", TuningKeybinds.hand + " " + TuningKeybinds.currentItemId + " " + TuningKeybinds.currentKind);
		for (HumanoidArm arm : HumanoidArm.values()) {
			report("ItemAnimationManager " + arm, "swim " + ItemAnimationManager.isSwimSuppressed(arm)
				+ ", walk on water " + ItemAnimationManager.isWalkOnWaterSuppressed(arm) + ", rain dry-out " + ItemAnimationManager.isRainDryOutSuppressed(arm));
			report("BedrockItemAnimationManager " + arm, "swim " + BedrockItemAnimationManager.isSwimSuppressed(arm)
				+ ", walk on water " + BedrockItemAnimationManager.isWalkOnWaterSuppressed(arm) + ", rain dry-out " + BedrockItemAnimationManager.isRainDryOutSuppressed(arm));
			report("MovementStateMachine " + arm, "sprint tilt " + (MovementStateMachine.isSprintLateralTiltEnabled(arm) ? "on" : "off"));
		}
	}

	/** Prints an answer when it differs from the last one printed. */
	private static void report(String what, String answer) {
		if (!Objects.equals(REPORTED.put(what, answer), answer)) {
			System.out.println("[punchy] " + what + ": " + answer);
		}
	}
}
