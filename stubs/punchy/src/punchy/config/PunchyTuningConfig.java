// Stand-in for the animation mod's tuning config: reads a tuning resource's JSON into Data and hands it to ToolTuning.
package punchy.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

import punchy.client.render.ToolTuning;
import punchy.client.renderer.layer.VanillaFirstPersonItemLayer;

public final class PunchyTuningConfig {
	private static final Gson GSON = new Gson();
	private static Data data = new Data();

	public static Data data() { return data; }

	public static Data readCompatResource(Resource resource) throws IOException {
		try (InputStream in = resource.open()) {
			Data read = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
			return read == null ? new Data() : read;
		}
	}

	public static void load(Resource resource) throws IOException {
		data = readCompatResource(resource);
		ToolTuning.apply(data);
		System.out.println("[punchy] tuning loaded: " + ToolTuning.ITEM_SPECIFICS.keySet());
	}

	/** The mix option the data prefers for this stack's item, or null. */
	public static String getMixPreferredOptionForStack(ItemStack stack) {
		return stack.isEmpty() ? null : data.mixPreferredOptions.get(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
	}

	public static final class Data {
		public Map<String, SpecificEntry> itemSpecific = new LinkedHashMap<>();
		public Map<String, Float> animationClips = new LinkedHashMap<>();
		public Map<String, String> mixPreferredOptions = new LinkedHashMap<>();
	}

	public static final class SpecificEntry {
		public VanillaFirstPersonItemLayer.ToolKind kind;
		public ToolTuning.Profile right;
		public ToolTuning.Profile left;
		public List<CustomAnimationEntry> customAnimation;
		public List<String> suppress;
	}

	/** One custom animation: its type (such as inspect), the clip name and, optionally, the player state it needs. */
	public static final class CustomAnimationEntry {
		public String type;
		public String name;
		public String requires;
	}
}
