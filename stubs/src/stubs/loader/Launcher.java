// Stand-in for the Fabric Loader's start: reads every fabric.mod.json on the class path, runs the main entrypoints, then the client ones.
package stubs.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
	private Launcher() {
	}

	/** Returns the ids of the mods started; mods whose id is in leftOut are not started. */
	public static List<String> launch(Set<String> leftOut) throws Exception {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				if (!leftOut.contains(mod.get("id").getAsString())) {
					mods.add(mod);
				}
			}
		}
		for (String side : List.of("main", "client")) {
			for (JsonObject mod : mods) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(side)) {
					continue;
				}
				for (JsonElement entrypoint : entrypoints.getAsJsonArray(side)) {
					// Only a class name built through its no-argument constructor is handled;
					// Fabric Loader's default adapter also takes entries given as objects with an
					// adapter and a value, and Class::member references.
					Object instance = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
					if (side.equals("main")) {
						((ModInitializer) instance).onInitialize();
					} else {
						((ClientModInitializer) instance).onInitializeClient();
					}
				}
			}
		}
		return mods.stream().map(mod -> mod.get("id").getAsString()).toList();
	}
}
