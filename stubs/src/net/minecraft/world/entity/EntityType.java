// Stand-in for Minecraft's entity types: id, size and a factory.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6F, 0.85F);
	public static final EntityType<Fox> FOX = register("fox", Fox::new, 0.6F, 0.7F);
	public static final EntityType<Sniffer> SNIFFER = register("sniffer", Sniffer::new, 1.9F, 1.75F);
	public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25F, 0.25F);
	public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);

	private final Function<Level, T> factory;
	private final float width;
	private final float height;

	private EntityType(Function<Level, T> factory, float width, float height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	private static <T extends Entity> EntityType<T> register(String name, Function<Level, T> factory, float width, float height) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory, width, height));
	}

	/**
	 * Gives null for the item and player types in this stub and takes no spawn reason; Minecraft's
	 * create needs a spawn reason and builds item entities.
	 */
	public T create(Level level) { return factory == null ? null : factory.apply(level); }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
