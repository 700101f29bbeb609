// Stand-in for Minecraft's level: a flat world at y = 0 holding entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	protected final List<Entity> entities = new ArrayList<>();

	public abstract boolean isClientSide();

	public MinecraftServer getServer() { return null; }
	public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

	/**
	 * Adds even an entity already listed and always returns true; Minecraft refuses a duplicate
	 * UUID and returns false.
	 */
	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public Entity getEntity(int id) {
		return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
	}

	public Entity getEntity(UUID id) {
		return entities.stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}
}
