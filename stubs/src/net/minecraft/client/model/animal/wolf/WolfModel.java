// Stand-in for Minecraft's wolf model: its head part.
package net.minecraft.client.model.animal.wolf;

import net.minecraft.client.model.geom.ModelPart;

public class WolfModel {
	/**
	 * This pivot is fixed; Minecraft's wolf model takes its parts from a baked model root.
	 */
	private final ModelPart head = new ModelPart(-1.0F, 13.5F, -7.0F);
}
