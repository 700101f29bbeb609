// Stand-in for Minecraft's player render state: with the player's entity id.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
	public int id;
}
