// Stand-in for Minecraft's item model resolver: reads assets/<namespace>/items/<path>.json and honours an empty model.
package net.minecraft.client.renderer.item;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
	private final Map<Item, Boolean> emptyModels = new HashMap<>();

	public void updateForTopItem(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, Level level, LivingEntity owner, int seed) {
		out.model = null;
		if (!stack.isEmpty() && !emptyModels.computeIfAbsent(stack.getItem(), ItemModelResolver::hasEmptyModel)) {
			out.model = stack.getItem() + " (" + context + ")";
		}
	}

	private static boolean hasEmptyModel(Item item) {
		Identifier id = BuiltInRegistries.ITEM.getKey(item);
		// Looks the definition up on the system classpath by the item's registry id, where the
		// game resolves the model from resource packs loaded on reload.
		try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id.getNamespace() + "/items/" + id.getPath() + ".json")) {
			if (in == null) {
				return false;
			}
			JsonObject model = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("model");
			return "minecraft:empty".equals(model.get("type").getAsString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
