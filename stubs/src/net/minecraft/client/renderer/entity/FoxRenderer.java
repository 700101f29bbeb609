// Stand-in for Minecraft's fox renderer: with the layer that draws the item in its mouth.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.fox.FoxModel;
import net.minecraft.client.renderer.entity.layers.FoxHeldItemLayer;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.item.ItemDisplayContext;

public class FoxRenderer extends LivingEntityRenderer<Fox, FoxRenderState, FoxModel> {
	private final ItemModelResolver itemModelResolver;

	public FoxRenderer(EntityRendererProvider.Context context) {
		super(context, new FoxModel(), FoxRenderState::new);
		this.itemModelResolver = context.getItemModelResolver();
		addLayer(new FoxHeldItemLayer(this));
	}

	@Override
	public void extractRenderState(Fox fox, FoxRenderState state, float partialTick) {
		super.extractRenderState(fox, state, partialTick);
		// Only the held item is added, while the game's fox state also records sitting and
		// sleeping.
		itemModelResolver.updateForTopItem(state.heldItem, fox.getMainHandItem(), ItemDisplayContext.GROUND, fox.level(), fox, fox.getId());
	}
}
