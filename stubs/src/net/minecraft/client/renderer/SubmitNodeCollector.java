// Stand-in for Minecraft's render submission list: records what was submitted, by whom and where; no pixels.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

public class SubmitNodeCollector {
	private final List<String> lines = new ArrayList<>();
	private String source = "";

	public List<String> lines() { return lines; }

	/** Names the renderer or layer now submitting; returns the outer one for leave. */
	public String enter(String name) {
		String outer = source;
		source = outer.isEmpty() ? name : outer + " > " + name;
		return outer;
	}

	public void leave(String outer) {
		source = outer;
	}

	public void submit(String what, PoseStack poseStack) {
		lines.add(source + ": " + what + " at " + poseStack.describe());
	}
}
