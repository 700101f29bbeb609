// Stand-in for Minecraft's living entity renderer: the model unless invisible, then every layer (as the game does).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	protected final M model;
	private final Supplier<S> stateFactory;
	private final List<RenderLayer<S, M>> layers = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, Supplier<S> stateFactory) {
		this.model = model;
		this.stateFactory = stateFactory;
	}

	@Override public S createRenderState() { return stateFactory.get(); }
	@Override public M getModel() { return model; }

	protected final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		// Body yaw is taken from the entity's own yaw with no interpolation, while the game uses
		// its separate body rotation, interpolated by partialTick.
		state.bodyRot = entity.getYRot();
		state.yRot = (float) Math.IEEEremainder(entity.yHeadRot - entity.getYRot(), 360.0);
		state.xRot = entity.getXRot();
		state.isBaby = entity.isBaby();
		state.ageScale = entity.isBaby() ? 0.5F : 1.0F;
	}

	@Override
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
		String outer = collector.enter(getClass().getSimpleName());
		if (!state.isInvisible) {
			collector.submit(String.format("model %s%s head yaw %.1f pitch %.1f", BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType),
				state.isBaby ? " (baby)" : "", state.yRot, state.xRot), poseStack);
		}
		if (!state.shadowPieces.isEmpty()) {
			collector.submit("shadow", poseStack);
		}
		// Layers draw in model space, as the game sets it up: turned to the body's yaw, flipped, raised to the model's origin.
		poseStack.pushPose();
		// state.scale is never applied here, unlike the game.
		poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.bodyRot));
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0F, -1.501F, 0.0F);
		for (RenderLayer<S, M> layer : layers) {
			String renderer = collector.enter(layer.getClass().getSimpleName());
			// Layers always get full-bright light, where the game passes the entity's light.
			layer.submit(poseStack, collector, GameRenderer.FULL_BRIGHT, state, state.yRot, state.xRot);
			collector.leave(renderer);
		}
		poseStack.popPose();
		collector.leave(outer);
	}
}
