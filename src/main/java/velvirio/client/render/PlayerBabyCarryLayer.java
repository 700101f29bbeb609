/*
 * Third-person render layer that draws an entity a player is carrying in their hand. It finds the
 * live Player for the render state's entity id, then asks BabyCarryState which entity that player
 * carries, trying the main hand before the off hand. It moves the pose to the chosen arm's hand
 * and hands the final placement to BabyCarryRenderer. The push and pop around that work keep these
 * transforms from leaking into later layers.
 */
package velvirio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

import velvirio.client.state.BabyCarryState;

public final class PlayerBabyCarryLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

	public PlayerBabyCarryLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
		super(renderer);
	}

	@Override
	public void submit(
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		int packedLight,
		AvatarRenderState state,
		float yRot,
		float xRot
	) {
		// Any missing client, level or state means nothing can be looked up, so the layer draws
		// nothing.
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.level == null || state == null) {
			return;
		}
		// The render state holds only an entity id, so the live entity is fetched to read its
		// carry entry and main arm.
		Entity entity = client.level.getEntity(state.id);
		if (!(entity instanceof Player player)) {
			return;
		}

		// The main hand is looked up first, then the off hand.
		InteractionHand hand = InteractionHand.MAIN_HAND;
		Entity carried = BabyCarryState.getRenderTargetForPlayer(client, player, hand);
		if (carried == null) {
			hand = InteractionHand.OFF_HAND;
			carried = BabyCarryState.getRenderTargetForPlayer(client, player, hand);
		}
		if (carried == null) {
			return;
		}

		// Turns the hand that matched into a screen arm, so an off-hand carry by a right-handed
		// player is drawn on the left arm.
		HumanoidArm arm = resolveArmForHand(player, hand);
		poseStack.pushPose();
		this.getParentModel().translateToHand(state, arm, poseStack);
		// Starting from the hand origin, the pose turns -90 degrees about X and then 180 about Y
		// before the small offset below.
		poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
		poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
		// The sideways shift is one model pixel (1/16 block), mirrored for the left arm: +0.0625
		// for right, -0.0625 for left.
		float side = arm == HumanoidArm.LEFT ? -1.0F : 1.0F;
		poseStack.translate(side / 16.0F, 0.125F, -0.625F);
		// The render state's age scale and the arm are passed on so the carried entity can be
		// sized and mirrored for this player.
		BabyCarryRenderer.renderThirdPersonProxy(carried, poseStack, submitNodeCollector, packedLight, state.ageScale, arm);
		poseStack.popPose();
	}

	/**
	 * Maps a hand to an arm using the player's main arm: MAIN_HAND gives the main arm, and
	 * OFF_HAND gives the opposite one.
	 */
	private static HumanoidArm resolveArmForHand(Player player, InteractionHand hand) {
		HumanoidArm mainArm = player.getMainArm();
		if (hand == InteractionHand.MAIN_HAND) {
			return mainArm;
		}
		return mainArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
	}
}
