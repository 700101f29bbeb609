// Stand-in for Minecraft's server level: ticks its entities and drops removed ones.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	@Override public boolean isClientSide() { return false; }
	@Override public MinecraftServer getServer() { return server; }

	/**
	 * Ticks only the entities; Minecraft's ServerLevel also advances time, weather and chunks.
	 */
	public void tick() {
		for (Entity entity : getAllEntities()) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.removeIf(Entity::isRemoved);
	}
}
