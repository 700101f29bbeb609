// Stand-in for Minecraft's entity render state: what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
	public EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float boundingBoxWidth;
	public float boundingBoxHeight;
	public boolean isInvisible;
	public int outlineColor;
	public final List<Object> shadowPieces = new ArrayList<>();
}
