// Stand-in for Minecraft's GUI draw list: records each item and entity the GUI extracts.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	private final List<String> lines = new ArrayList<>();

	public List<String> lines() { return lines; }

	/**
	 * Only a text line is recorded; Minecraft's graphics submits the item or entity for drawing.
	 */
	public void item(ItemStack stack, int x, int y) {
		lines.add("Gui: item " + stack.getItem() + " at " + x + "," + y);
	}

	public void entity(EntityRenderState state, int size, Vector3f translation, Quaternionf pose, Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
		lines.add("Gui: entity " + BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType) + (state.isInvisible ? " (invisible)" : "")
			+ " size " + size + " in " + x0 + "," + y0 + ".." + x1 + "," + y1);
	}
}
