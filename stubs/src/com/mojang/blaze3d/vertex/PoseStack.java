// Stand-in for Minecraft's pose stack: a stack of JOML matrices, the real transform maths.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class PoseStack {
	/**
	 * Each level holds only a matrix; Minecraft's pose stack keeps a normal matrix beside each
	 * one, which rotations and scales also change.
	 */
	private final Deque<Matrix4f> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Matrix4f());
	}

	public void pushPose() { stack.push(new Matrix4f(stack.peek())); }
	public void popPose() { stack.pop(); }
	public Matrix4f pose() { return stack.peek(); }
	public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }
	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }
	public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
	public void mulPose(Quaternionf rotation) { stack.peek().rotate(rotation); }
	public int depth() { return stack.size(); }

	/** Where the current pose puts the origin, for the render printout. */
	public String describe() {
		Vector3f at = stack.peek().getTranslation(new Vector3f());
		return String.format("(%.2f, %.2f, %.2f)", at.x, at.y, at.z);
	}
}
