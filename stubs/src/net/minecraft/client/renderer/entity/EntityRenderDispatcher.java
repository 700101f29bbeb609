// Stand-in for Minecraft's entity render dispatcher: the renderer for each entity type (wolf, fox, sniffer, player).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
	private final EntityRendererProvider.Context context;

	public EntityRenderDispatcher(ItemModelResolver itemModelResolver) {
		this.context = new EntityRendererProvider.Context(itemModelResolver);
	}

	/** Renderers are made on first use, after the mods have started, as the game makes them on resource load. */
	private EntityRenderer<?, ?> renderer(EntityType<?> type) {
		return renderers.computeIfAbsent(type, t -> t == EntityType.WOLF ? new WolfRenderer(context)
			: t == EntityType.FOX ? new FoxRenderer(context)
			: t == EntityType.PLAYER ? new AvatarRenderer(context)
			: t == EntityType.SNIFFER ? new LivingEntityRenderer<>(context, new Object(), LivingEntityRenderState::new)
			: null);
	}

	/** The stand-in renderers need no camera. */
	public void prepare(Camera camera, Entity entity) {
	}

	@SuppressWarnings("unchecked")
	public <E extends Entity> EntityRenderState extractEntity(E entity, float partialTick) {
		EntityRenderer<E, ?> renderer = (EntityRenderer<E, ?>) renderer(entity.getType());
		return renderer == null ? null : renderer.createRenderState(entity, partialTick);
	}

	@SuppressWarnings("unchecked")
	public <S extends EntityRenderState> void submit(S state, double x, double y, double z, PoseStack poseStack, SubmitNodeCollector collector) {
		EntityRenderer<?, S> renderer = (EntityRenderer<?, S>) renderer(state.entityType);
		poseStack.pushPose();
		// Only the entity's position is applied, while the game also adds the renderer's render
		// offset here.
		poseStack.translate(x, y, z);
		renderer.submit(state, poseStack, collector);
		poseStack.popPose();
	}
}
