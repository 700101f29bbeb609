// Stand-in for Minecraft's player model: the two arms a held thing is placed at.
package net.minecraft.client.model.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.HumanoidArm;

public class PlayerModel {
	public final ModelPart rightArm = new ModelPart(-5.0F, 2.0F, 0.0F);
	public final ModelPart leftArm = new ModelPart(5.0F, 2.0F, 0.0F);

	/**
	 * The state is ignored; Minecraft's also applies the root part and shifts slim arms.
	 */
	public void translateToHand(AvatarRenderState state, HumanoidArm arm, PoseStack poseStack) {
		(arm == HumanoidArm.RIGHT ? rightArm : leftArm).translateAndRotate(poseStack);
	}
}
