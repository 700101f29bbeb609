// Stand-in for Minecraft's first-person hands: the main hand, and the off hand only when its item is not empty.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
	private final ItemModelResolver itemModelResolver;

	public ItemInHandRenderer(ItemModelResolver itemModelResolver) {
		this.itemModelResolver = itemModelResolver;
	}

	public void renderHandsWithItems(float partialTicks, PoseStack poseStack, SubmitNodeCollector collector, LocalPlayer player, int light) {
		String outer = collector.enter("ItemInHandRenderer");
		// Swing and equip progress are always 0 here, so the arm sits at rest, while the game
		// derives both from the attack swing and the equip animation.
		renderArmWithItem(player, partialTicks, player.getXRot(), InteractionHand.MAIN_HAND, 0.0F, player.getMainHandItem(), 0.0F, poseStack, collector, light);
		ItemStack offhand = player.getOffhandItem();
		if (!offhand.isEmpty()) {
			renderArmWithItem(player, partialTicks, player.getXRot(), InteractionHand.OFF_HAND, 0.0F, offhand, 0.0F, poseStack, collector, light);
		}
		collector.leave(outer);
	}

	public void renderArmWithItem(AbstractClientPlayer player, float partialTicks, float pitch, InteractionHand hand, float swingProgress,
			ItemStack stack, float equippedProgress, PoseStack poseStack, SubmitNodeCollector collector, int light) {
		HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
		poseStack.pushPose();
		// Maps, crossbows and eating or drinking poses get no special handling here, unlike the
		// game.
		if (stack.isEmpty()) {
			if (hand == InteractionHand.MAIN_HAND) {
				collector.submit("bare " + arm + " arm", poseStack);
			}
		} else {
			applyItemArmTransform(poseStack, arm, equippedProgress);
			renderItem(player, stack, arm == HumanoidArm.RIGHT ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, poseStack, collector, light);
		}
		poseStack.popPose();
	}

	private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equippedProgress) {
		int side = arm == HumanoidArm.RIGHT ? 1 : -1;
		poseStack.translate(side * 0.56F, -0.52F + equippedProgress * -0.6F, -0.72F);
	}

	public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, PoseStack poseStack, SubmitNodeCollector collector, int light) {
		ItemStackRenderState state = new ItemStackRenderState();
		itemModelResolver.updateForTopItem(state, stack, context, entity.level(), entity, entity.getId());
		state.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0);
	}
}
