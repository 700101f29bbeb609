// Stand-in for Minecraft's living entity render state.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.Pose;

public class LivingEntityRenderState extends EntityRenderState {
	public float bodyRot;
	public float yRot;
	public float xRot;
	public Pose pose = Pose.STANDING;
	public float scale = 1.0F;
	public boolean isBaby;
	public float ageScale = 1.0F;
}
