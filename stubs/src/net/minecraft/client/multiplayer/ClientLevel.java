// Stand-in for Minecraft's client level: the client's view of the shared server level, with the local player in its own place.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final Level server;
	private final Minecraft minecraft;

	public ClientLevel(Level server, Minecraft minecraft) {
		this.server = server;
		this.minecraft = minecraft;
	}

	@Override public boolean isClientSide() { return true; }

	@Override
	public Entity getEntity(int id) {
		return minecraft.player != null && minecraft.player.getId() == id ? minecraft.player : server.getEntity(id);
	}

	public List<Entity> entitiesForRendering() {
		return server.getAllEntities().stream().map(e -> getEntity(e.getId())).toList();
	}
}
