// Stand-in for Minecraft's fox render state: with the item in its mouth.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;

public class FoxRenderState extends LivingEntityRenderState {
	public final ItemStackRenderState heldItem = new ItemStackRenderState();
}
