/*
 * Draws an entity that a player carries where a held item would go, through the game's entity
 * render dispatcher rather than an item renderer. The first-person path applies the arm's carry
 * tuning to the pose stack and may turn the entity's head for an inspect pose, while the
 * third-person path only scales by age. Both go through submitCarried, which briefly makes an
 * invisible entity visible, extracts a fresh render state, strips its shadow and outline and
 * submits it at the current pose.
 */
package velvirio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import velvirio.client.state.BabyCarryState;
import velvirio.compat.PunchyCompat;

/**
 * Draws a carried entity in place of a held item: in the first-person hand and at the
 * third-person arm.
 */
public final class BabyCarryRenderer {

	private BabyCarryRenderer() {
	}

	/**
	 * First person, at the current pose. Returns false when nothing was drawn, so the caller lets
	 * the game's own render run.
	 */
	public static boolean renderProxy(
		Entity carried,
		LocalPlayer player,
		PoseStack poseStack,
		SubmitNodeCollector collector,
		int packedLight,
		float partialTicks,
		HumanoidArm arm
	) {
		// The tuning is looked up per arm, with the left flag passed in. A null tuning leaves the
		// entity drawn at whatever pose the caller set up.
		PunchyCompat.CarryTuning tuning = PunchyCompat.resolveCarryTuning(BabyCarryState.getTuningIdForArm(player, arm), arm == HumanoidArm.LEFT);
		poseStack.pushPose();
		if (tuning != null) {
			// Offset first, then the rotation in degrees about the pivot, then the scale.
			Vector3f pivot = tuning.pivot();
			poseStack.translate(tuning.offset().x() + pivot.x(), tuning.offset().y() + pivot.y(), tuning.offset().z() + pivot.z());
			poseStack.mulPose(Axis.XP.rotationDegrees(tuning.rotationDeg().x()));
			poseStack.mulPose(Axis.YP.rotationDegrees(tuning.rotationDeg().y()));
			poseStack.mulPose(Axis.ZP.rotationDegrees(tuning.rotationDeg().z()));
			// Undoing the pivot part of the first translation makes the rotations turn about the
			// pivot instead of the origin. With a zero pivot this reduces to offset, then rotate.
			poseStack.translate(-pivot.x(), -pivot.y(), -pivot.z());
			poseStack.scale(tuning.scale(), tuning.scale(), tuning.scale());
		}
		boolean submitted = submitCarried(carried, poseStack, collector, partialTicks, PunchyCompat.resolveCarryInspectHeadPose(player, arm));
		// Popped whether or not anything was drawn, so the caller's stack depth is unchanged even
		// when false is returned.
		poseStack.popPose();
		return submitted;
	}

	/**
	 * Third person: the same draw at the player model's arm, scaled by the player's age scale.
	 */
	public static void renderThirdPersonProxy(
		Entity carried,
		PoseStack poseStack,
		SubmitNodeCollector collector,
		int packedLight,
		float ageScale,
		HumanoidArm arm
	) {
		poseStack.pushPose();
		poseStack.scale(ageScale, ageScale, ageScale);
		// Third person passes a partial tick of 1.0 and no head pose, so the head keeps its
		// extracted angles; the result is not used here.
		submitCarried(carried, poseStack, collector, 1.0F, null);
		poseStack.popPose();
	}

	/**
	 * An invisible carried entity is shown only for this draw. The finally block restores it even
	 * if rendering throws; a throw or a missing render state reports nothing drawn.
	 */
	private static boolean submitCarried(
		Entity carried,
		PoseStack poseStack,
		SubmitNodeCollector collector,
		float partialTicks,
		@Nullable PunchyCompat.CarryInspectHeadPose headPose
	) {
		// Captured before the change so the finally block only re-hides an entity that started
		// hidden.
		boolean forceVisible = carried.isInvisible();
		if (forceVisible) {
			carried.setInvisible(false);
		}
		try {
			EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
			EntityRenderState state = dispatcher.extractEntity(carried, partialTicks);
			if (state == null) {
				return false;
			}
			// A carried entity gets no shadow and no outline.
			state.shadowPieces.clear();
			state.outlineColor = 0;
			if (headPose != null && state instanceof LivingEntityRenderState living) {
				// The inspect yaw is added to the head's current yaw, while the pitch replaces it
				// outright.
				living.yRot += headPose.yawDeltaDeg();
				living.xRot = headPose.pitchDeg();
			}
			// A zero offset leaves placement wholly to the pose stack the caller prepared.
			dispatcher.submit(state, 0.0, 0.0, 0.0, poseStack, collector);
			return true;
		} catch (Throwable ignored) {
			return false;
		} finally {
			if (forceVisible) {
				carried.setInvisible(true);
			}
		}
	}
}
