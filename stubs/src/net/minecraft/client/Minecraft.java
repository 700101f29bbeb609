// Stand-in for Minecraft's client: the local player, its view of the level, the renderers, the hotbar and the client tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	private static Minecraft instance;
	private final Window window = new Window();
	private final ItemModelResolver itemModelResolver = new ItemModelResolver();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemModelResolver);
	public final GameRenderer gameRenderer = new GameRenderer(this, itemModelResolver);
	public final Gui gui = new Gui(this);
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public MultiPlayerGameMode gameMode;
	private MinecraftServer singleplayerServer;
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }
	public Window getWindow() { return window; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

	/** Queues the task for the start of the next client tick, as packets from the server arrive between ticks. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/**
	 * Minecraft has no joinWorld; the game sets the level, player and game mode while connecting.
	 */
	public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
		singleplayerServer = server;
		level = new ClientLevel(server.overworld(), this);
		player = new LocalPlayer(level, serverPlayer);
		gameMode = new MultiPlayerGameMode(server);
	}

	/**
	 * Only queued tasks and the end-tick event run here; Minecraft's tick also ticks the level,
	 * player, GUI and input.
	 */
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
