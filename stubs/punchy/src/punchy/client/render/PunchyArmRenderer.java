// Stand-in for the animation mod's first-person arm renderer: draws both arms with their items in place of the game's hands.
package punchy.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class PunchyArmRenderer {
	private static final PlayerModel MODEL = new PlayerModel();
	private static final ModelPart ITEM = new ModelPart(0.0F, 10.0F, 0.0F);
	private static final ModelPart GRIP = new ModelPart(0.0F, 0.0F, -2.0F);

	public static void renderFirstPerson(ItemInHandRenderer handRenderer, LocalPlayer player, float partialTicks, PoseStack poseStack,
			SubmitNodeCollector collector, int combinedLight) {
		String outer = collector.enter("PunchyArmRenderer");
		AvatarRenderState state = new AvatarRenderState();
		state.id = player.getId();
		renderArm(handRenderer, state, player, player.getMainArm(), poseStack, collector, combinedLight, partialTicks);
		// The off arm is drawn only while the off hand holds something, as the game does.
		if (!player.getOffhandItem().isEmpty()) {
			renderArm(handRenderer, state, player, player.getMainArm().getOpposite(), poseStack, collector, combinedLight, partialTicks);
		}
		collector.leave(outer);
	}

	private static void renderArm(ItemInHandRenderer handRenderer, AvatarRenderState state, LocalPlayer player, HumanoidArm arm,
			PoseStack poseStack, SubmitNodeCollector collector, int light, float partialTicks) {
		ModelPart armPart = arm == HumanoidArm.RIGHT ? MODEL.rightArm : MODEL.leftArm;
		poseStack.pushPose();
		collector.submit(arm + " arm", poseStack);
		renderItemInHand(handRenderer, MODEL, state, player, arm, poseStack, collector, light, new Matrix4f(poseStack.pose()), armPart, ITEM, GRIP, partialTicks);
		poseStack.popPose();
	}

	public static void renderItemInHand(ItemInHandRenderer handRenderer, PlayerModel playerModel, AvatarRenderState renderState, LocalPlayer player,
			HumanoidArm arm, PoseStack poseStack, SubmitNodeCollector collector, int combinedLight, Matrix4f rootWorld, ModelPart geoArm,
			ModelPart geoItem, ModelPart geoGrip, float partialTicks) {
		ItemStack stack = player.getItemInHand(arm == player.getMainArm() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
		if (stack.isEmpty()) {
			return;
		}
		poseStack.pushPose();
		playerModel.translateToHand(renderState, arm, poseStack);
		geoItem.translateAndRotate(poseStack);
		geoGrip.translateAndRotate(poseStack);
		handRenderer.renderItem(player, stack, arm == HumanoidArm.RIGHT ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
			poseStack, collector, combinedLight);
		poseStack.popPose();
	}
}
