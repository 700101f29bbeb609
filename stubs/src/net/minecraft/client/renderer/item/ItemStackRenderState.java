// Stand-in for Minecraft's resolved item model: empty, or the model submitted when drawn.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public class ItemStackRenderState {
	String model;

	public boolean isEmpty() { return model == null; }

	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
		if (model != null) {
			collector.submit("item " + model, poseStack);
		}
	}
}
