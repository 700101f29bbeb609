// Stand-in for Minecraft's client level: the client's view of the shared server level, with the local player in its own place.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final Level serverLevel;
	private final Minecraft minecraft;

	public ClientLevel(Level serverLevel, Minecraft minecraft) {
		this.serverLevel = serverLevel;
		this.minecraft = minecraft;
	}

	@Override public boolean isClientSide() { return true; }

	@Override
	public Entity getEntity(int id) {
		// Entities come from the server level; Minecraft's client level keeps its own copies sent
		// by packets.
		return minecraft.player != null && minecraft.player.getId() == id ? minecraft.player : serverLevel.getEntity(id);
	}

	public List<Entity> entitiesForRendering() {
		return serverLevel.getAllEntities().stream().map(e -> getEntity(e.getId())).toList();
	}
}
