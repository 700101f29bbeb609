// Stand-in for Minecraft's frame: the world's entities, the first-person hands and the hotbar, submitted to a recording collector.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
	public static final int FULL_BRIGHT = 15728880;
	/** A mod that draws the first-person hands itself puts its renderer here. */
	public static HandsRenderer handsOverride;
	public final ItemInHandRenderer itemInHandRenderer;
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();

	public GameRenderer(Minecraft minecraft, ItemModelResolver itemModelResolver) {
		this.minecraft = minecraft;
		this.itemInHandRenderer = new ItemInHandRenderer(itemModelResolver);
	}

	public Camera getMainCamera() { return mainCamera; }

	public List<String> renderFrame(boolean firstPerson) {
		SubmitNodeCollector collector = new SubmitNodeCollector();
		LocalPlayer player = minecraft.player;
		EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
		for (Entity entity : minecraft.level.entitiesForRendering()) {
			if (firstPerson && entity == player) {
				continue;
			}
			dispatcher.prepare(mainCamera, entity);
			EntityRenderState state = dispatcher.extractEntity(entity, 1.0F);
			if (state != null) {
				dispatcher.submit(state, entity.getX(), entity.getY(), entity.getZ(), new PoseStack(), collector);
			}
		}
		if (firstPerson) {
			if (handsOverride != null) {
				// Hands always get full-bright light and a partial tick of 1 here, where the game
				// uses the light at the player's position and the frame's partial tick.
				handsOverride.render(itemInHandRenderer, player, 1.0F, new PoseStack(), collector, FULL_BRIGHT);
			} else {
				itemInHandRenderer.renderHandsWithItems(1.0F, new PoseStack(), collector, player, FULL_BRIGHT);
			}
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		minecraft.gui.extractItemHotbar(graphics, DeltaTracker.ONE);
		collector.lines().addAll(graphics.lines());
		return collector.lines();
	}

	@FunctionalInterface
	public interface HandsRenderer {
		void render(ItemInHandRenderer renderer, LocalPlayer player, float partialTicks, PoseStack poseStack, SubmitNodeCollector collector, int light);
	}
}
