// Stand-in for Minecraft's integrated server: one flat level, a player list, a tick counter and the lifecycle events.
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld = new ServerLevel(this);
	private int tickCount;

	public int getTickCount() { return tickCount; }
	public PlayerList getPlayerList() { return playerList; }
	public ServerLevel overworld() { return overworld; }
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

	/** Runs the task now: the stand-in game has a single thread. */
	public void execute(Runnable task) {
		task.run();
	}

	public void start() {
		tickCount = 0;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}

	public void tickServer() {
		// START_SERVER_TICK never fires here, while with Fabric the game invokes it before the
		// levels tick.
		tickCount++;
		overworld.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
