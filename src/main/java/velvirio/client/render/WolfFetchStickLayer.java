/*
 * Wolf render layer that draws a stick clamped in the wolf's mouth when its render state reports a
 * fetch stick. The flag comes from the WolfFetchRenderStateExt side-channel on the render state.
 * The stick's item render state is resolved once per layer instance and then reused for every
 * wolf. Each submit pushes a pose, moves it to the model's head and then to a mouth offset, draws
 * the stick and pops the pose.
 */
package velvirio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.animal.wolf.WolfModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import velvirio.mixin.client.WolfModelAccessor;

public final class WolfFetchStickLayer extends RenderLayer<WolfRenderState, WolfModel> {

	private final ItemModelResolver itemModelResolver;
	/**
	 * One shared stick state for all wolves drawn by this layer, filled lazily by
	 * ensureStickRenderState.
	 */
	private final ItemStackRenderState stickRenderState = new ItemStackRenderState();
	/**
	 * Stays false until the first fetch stick is drawn, so a layer whose wolves never fetch never
	 * resolves the stick model.
	 */
	private boolean stickStateReady;

	public WolfFetchStickLayer(
		RenderLayerParent<WolfRenderState, WolfModel> renderer,
		ItemModelResolver itemModelResolver
	) {
		super(renderer);
		this.itemModelResolver = itemModelResolver;
	}

	@Override
	public void submit(
		PoseStack poseStack,
		SubmitNodeCollector submitNodeCollector,
		int packedLight,
		WolfRenderState state,
		float yRot,
		float xRot
	) {
		// Render states without the side-channel interface, or with the flag false, get no stick.
		if (!(state instanceof WolfFetchRenderStateExt ext) || !ext.velviRio$hasFetchStick()) {
			return;
		}

		this.ensureStickRenderState();
		// If the resolved stick state is empty, nothing is drawn; because the ready flag is
		// already set, it is not resolved again.
		if (this.stickRenderState.isEmpty()) {
			return;
		}

		poseStack.pushPose();
		// The head part's position is stored in model pixels, so dividing by 16 gives block units
		// for the pose.
		WolfModelAccessor wolfModel = (WolfModelAccessor) this.getParentModel();
		poseStack.translate(
			wolfModel.velviRio$getHead().x / 16.0F,
			wolfModel.velviRio$getHead().y / 16.0F,
			wolfModel.velviRio$getHead().z / 16.0F
		);
		// Turns by the yRot and xRot passed to submit, in degrees, so the stick follows those
		// angles before the mouth offset is applied.
		poseStack.mulPose(Axis.YP.rotationDegrees(yRot));
		poseStack.mulPose(Axis.XP.rotationDegrees(xRot));
		// For babies the 0.92 scale comes first, so every later offset also shrinks; for example
		// the -0.42 mouth depth becomes about -0.386 blocks.
		if (state.isBaby) {
			poseStack.scale(0.92F, 0.92F, 0.92F);
			poseStack.translate(0.0F, 0.06F, -0.01F);
		}
		// Mouth-clench placement: near head, slightly lower, tilted sideways.
		poseStack.translate(0.0F, 0.10F, -0.42F);
		poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
		poseStack.mulPose(Axis.ZP.rotationDegrees(-8.0F));
		// Scaling after the rotations enlarges the stick model about its own placed origin, not
		// its offset from the head.
		poseStack.scale(1.5F, 1.5F, 1.5F);
		this.stickRenderState.submit(
			poseStack,
			submitNodeCollector,
			packedLight,
			OverlayTexture.NO_OVERLAY,
			state.outlineColor
		);
		poseStack.popPose();
	}

	/**
	 * Resolves a plain stick with the ground display context, null level and owner and seed 0, so
	 * the result does not depend on any particular wolf and can be shared.
	 */
	private void ensureStickRenderState() {
		if (this.stickStateReady) {
			return;
		}
		this.itemModelResolver.updateForTopItem(
			this.stickRenderState,
			new ItemStack(Items.STICK),
			ItemDisplayContext.GROUND,
			null,
			null,
			0
		);
		this.stickStateReady = true;
	}
}
