// Stand-in for Minecraft's player renderer.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer extends LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> {
	public AvatarRenderer(EntityRendererProvider.Context context) {
		super(context, new PlayerModel(), AvatarRenderState::new);
	}

	/**
	 * Adds just the id; the game also sets skin and arm poses.
	 */
	@Override
	public void extractRenderState(Player player, AvatarRenderState state, float partialTick) {
		super.extractRenderState(player, state, partialTick);
		state.id = player.getId();
	}
}
