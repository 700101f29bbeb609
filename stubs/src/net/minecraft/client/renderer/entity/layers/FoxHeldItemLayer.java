// Stand-in for Minecraft's fox held-item layer: draws the item in the fox's mouth.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.animal.fox.FoxModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class FoxHeldItemLayer extends RenderLayer<FoxRenderState, FoxModel> {
	public FoxHeldItemLayer(RenderLayerParent<FoxRenderState, FoxModel> renderer) {
		super(renderer);
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, FoxRenderState state, float yRot, float xRot) {
		poseStack.pushPose();
		// The offset is fixed, where the game places the item by the head's position and turn.
		poseStack.translate(0.0F, state.isBaby ? 0.3F : 0.55F, state.isBaby ? -0.3F : -0.5F);
		state.heldItem.submit(poseStack, collector, packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor);
		poseStack.popPose();
	}
}
