// Stand-in for Minecraft's wolf renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.wolf.WolfModel;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.world.entity.animal.wolf.Wolf;

public class WolfRenderer extends LivingEntityRenderer<Wolf, WolfRenderState, WolfModel> {
	public WolfRenderer(EntityRendererProvider.Context context) {
		super(context, new WolfModel(), WolfRenderState::new);
	}

	@Override
	public void extractRenderState(Wolf wolf, WolfRenderState state, float partialTick) {
		// Adds no wolf fields, unlike the game's collar, tail and anger.
		super.extractRenderState(wolf, state, partialTick);
	}
}
