// Stand-in for Minecraft's entity renderer: extracts a render state from an entity, then submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	public abstract S createRenderState();

	public abstract void submit(S state, PoseStack poseStack, SubmitNodeCollector collector);

	public final S createRenderState(T entity, float partialTick) {
		S state = createRenderState();
		extractRenderState(entity, state, partialTick);
		return state;
	}

	public void extractRenderState(T entity, S state, float partialTick) {
		AABB box = entity.getBoundingBox();
		state.entityType = entity.getType();
		// The current position is used and partialTick is ignored, where the game interpolates
		// from the last tick's position.
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
		state.boundingBoxWidth = (float) (box.maxX - box.minX);
		state.boundingBoxHeight = (float) (box.maxY - box.minY);
		state.isInvisible = entity.isInvisible();
		state.outlineColor = 0;
		state.shadowPieces.clear();
		if (!state.isInvisible) {
			state.shadowPieces.add("shadow under " + entity.getId());
		}
	}
}
