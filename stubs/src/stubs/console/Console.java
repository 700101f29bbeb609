// The stand-in game's console: loads the mods through the stand-in loader, starts the integrated server and the client, and reads commands as a player would act.
package stubs.console;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import stubs.loader.Launcher;
import velvirio.client.state.BabyCarryState;

public final class Console {
	public static final String ANIMATION_MOD_ID = "punchy";
	/**
	 * Used for every game mode here; Minecraft's creative players reach 5 blocks.
	 */
	private static final double BLOCK_REACH = 4.5;
	public final Minecraft client;
	public final MinecraftServer server;
	private final Map<String, String> language = new HashMap<>();

	public Console(Set<String> leftOut) throws Exception {
		// The game's bootstrap: vanilla items and entity types are registered before any mod starts.
		Objects.requireNonNull(Items.STICK);
		Objects.requireNonNull(EntityType.WOLF);
		client = new Minecraft();
		List<String> mods = Launcher.launch(leftOut);
		System.out.println("[loader] started mods " + mods);
		for (String mod : mods) {
			try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + mod + "/lang/en_us.json")) {
				if (in != null) {
					JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
						.forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
				}
			}
		}
		server = new MinecraftServer();
		server.start();
		ServerPlayer player = new ServerPlayer(server.overworld(), "Player");
		server.getPlayerList().placeNewPlayer(player);
		client.joinWorld(server, player);
	}

	public static void main(String[] args) throws Exception {
		boolean without = Arrays.asList(args).contains("--without-animation-mod");
		Console console = new Console(without ? Set.of(ANIMATION_MOD_ID) : Set.of());
		System.out.println("You are Player #" + console.client.player.getId() + " at (0, 0, 0). Type commands, one a line; quit ends.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String out = console.run(line);
			if (!out.isEmpty()) {
				System.out.println(out);
			}
		}
	}

	/** Runs one command as the local player and returns what it printed. */
	public String run(String line) {
		List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
		try {
			return run(server.getPlayerList().getPlayer(client.player.getUUID()), words);
		} catch (RuntimeException e) {
			return "error: " + e;
		}
	}

	private String run(ServerPlayer actor, List<String> words) {
		String command = words.isEmpty() ? "" : words.remove(0);
		Player view = actor.getId() == client.player.getId() ? client.player : null;
		switch (command) {
			case "" -> { return ""; }
			case "spawn" -> { return spawn(actor, words); }
			case "join" -> {
				if (server.getPlayerList().getPlayerByName(words.get(0)) != null) {
					return words.get(0) + " is already on the server";
				}
				ServerPlayer joined = new ServerPlayer(server.overworld(), words.get(0));
				server.getPlayerList().placeNewPlayer(joined);
				return words.get(0) + " joined as #" + joined.getId();
			}
			case "as" -> {
				ServerPlayer other = server.getPlayerList().getPlayerByName(words.remove(0));
				if (other == null) {
					return "no such player";
				}
				return run(other, words);
			}
			case "move" -> {
				for (Player p : players(actor, view)) {
					p.setPos(Double.parseDouble(words.get(0)), 0.0, Double.parseDouble(words.get(1)));
				}
				return actor.getName() + " at " + actor.position();
			}
			case "look" -> {
				for (Player p : players(actor, view)) {
					p.setYRot(Float.parseFloat(words.get(0)));
					p.yHeadRot = p.getYRot();
					p.setXRot(Float.parseFloat(words.get(1)));
				}
				return actor.getName() + " looks along " + actor.getLookAngle();
			}
			case "hold" -> {
				InteractionHand hand = words.get(0).equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
				ItemStack stack = ItemStack.EMPTY;
				if (!words.get(1).equals("empty")) {
					Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(words.get(1)));
					if (item == null) {
						return "no such item";
					}
					stack = new ItemStack(item, words.size() > 2 ? Integer.parseInt(words.get(2)) : 1);
				}
				actor.setItemInHand(hand, stack);
				return actor.getName() + " holds " + stack + " in " + hand;
			}
			case "mode" -> {
				for (Player p : players(actor, view)) {
					p.setGameMode(GameType.valueOf(words.get(0).toUpperCase()));
				}
				return actor.getName() + " is in " + actor.getGameMode();
			}
			case "sneak" -> {
				for (Player p : players(actor, view)) {
					p.setShiftKeyDown(words.get(0).equals("on"));
				}
				return actor.getName() + (actor.isShiftKeyDown() ? " sneaks" : " stands");
			}
			case "key" -> {
				if (view == null) {
					return "keys are pressed on this client only";
				}
				KeyMapping key = KeyMapping.ALL.stream().filter(k -> k.getName().equals(words.get(0))).findFirst().orElse(null);
				if (key == null) {
					return "no such key";
				}
				key.setDown(true);
				tick();
				key.setDown(false);
				return "pressed " + key.getName();
			}
			case "keys" -> {
				StringBuilder out = new StringBuilder();
				for (KeyMapping key : KeyMapping.ALL) {
					Identifier category = key.getCategory().id();
					out.append(String.format("%s [%c] %s (%s)%n", key.getName(), (char) key.getKey(), translate(key.getName()),
						translate("key.category." + category.getNamespace() + "." + category.getPath())));
				}
				return out.toString().trim();
			}
			case "use" -> { return use(actor, view, words.get(0)); }
			case "tick" -> {
				int n = words.isEmpty() ? 1 : Integer.parseInt(words.get(0));
				for (int i = 0; i < n; i++) {
					tick();
				}
				return "ticked " + n + " (server tick " + server.getTickCount() + ")";
			}
			case "render" -> {
				return String.join("\n", client.gameRenderer.renderFrame(words.isEmpty() || words.get(0).equals("first")));
			}
			case "state" -> { return state(words); }
			case "restart" -> {
				server.stop();
				server.start();
				return "server restarted";
			}
			case "screen" -> { return screen(words); }
			case "tuning" -> { return tuning(words.get(0)); }
			default -> { return "unknown command: " + command; }
		}
	}

	/** One game tick: the client's tick (its input is sent on), then the server's. */
	public void tick() {
		// Client and server tick in turn on one thread here; Minecraft's integrated server ticks
		// on a thread of its own.
		client.tick();
		server.tickServer();
	}

	/**
	 * The server's and the client's player are both set directly here; in Minecraft the two sides
	 * learn such changes only through packets.
	 */
	private static List<Player> players(ServerPlayer actor, Player view) {
		return view == null ? List.of(actor) : List.of(actor, view);
	}

	private String translate(String key) {
		return language.getOrDefault(key, key);
	}

	private String spawn(ServerPlayer actor, List<String> words) {
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(words.get(0)));
		Entity entity = type == null ? null : type.create(server.overworld());
		if (!(entity instanceof Mob mob)) {
			return "can't spawn " + words.get(0);
		}
		mob.setBaby(words.contains("baby"));
		if (words.contains("tame") && mob instanceof TamableAnimal tamable) {
			tamable.setOwner(actor);
		}
		int n = words.size();
		mob.setPos(Double.parseDouble(words.get(n - 2)), 0.0, Double.parseDouble(words.get(n - 1)));
		server.overworld().addFreshEntity(mob);
		return "spawned " + describe(mob);
	}

	private String use(ServerPlayer actor, Player view, String target) {
		Entity entity = null;
		BlockHitResult hit = null;
		if (target.equals("ground")) {
			Vec3 eye = actor.getEyePosition();
			Vec3 look = actor.getLookAngle();
			// Only the flat ground at y = 0 can be hit here; Minecraft traces the look ray against
			// the blocks in reach.
			double distance = look.y < 0 ? -eye.y / look.y : Double.MAX_VALUE;
			if (distance > BLOCK_REACH) {
				return "no block in reach; look down";
			}
			Vec3 at = eye.add(look.scale(distance));
			hit = new BlockHitResult(BlockPos.containing(at.x, -1.0, at.z));
		} else {
			entity = client.level.getEntity(Integer.parseInt(target));
			if (entity == null) {
				return "no such entity";
			}
		}
		StringBuilder out = new StringBuilder();
		for (InteractionHand hand : InteractionHand.values()) {
			InteractionResult result;
			if (view != null) {
				result = entity != null ? client.gameMode.interact(view, entity, hand) : client.gameMode.useItemOn(view, hand, hit);
			} else {
				result = entity != null ? actor.interactOn(entity, hand) : actor.useItemOn(hand, hit);
			}
			out.append(hand).append(": ").append(result).append('\n');
			if (result != InteractionResult.PASS) {
				break;
			}
		}
		return out.toString().trim();
	}

	private String state(List<String> words) {
		StringBuilder out = new StringBuilder();
		for (Entity entity : server.overworld().getAllEntities()) {
			if (words.isEmpty() || words.get(0).equals(String.valueOf(entity.getId()))) {
				out.append(describe(entity)).append('\n');
			}
		}
		out.append("client carry: ").append(BabyCarryState.getActiveHand() == null ? "none" : BabyCarryState.getActiveHand());
		return out.toString();
	}

	private static String describe(Entity entity) {
		StringBuilder out = new StringBuilder(entity.toString());
		if (entity instanceof LivingEntity living) {
			out.append(living.isBaby() ? " baby" : "").append(entity.isInvisible() ? " invisible" : "");
			out.append(" main=").append(living.getMainHandItem()).append(" off=").append(living.getOffhandItem());
		}
		if (entity instanceof Player player) {
			out.append(" mode=").append(player.getGameMode()).append(player.isShiftKeyDown() ? " sneaking" : "");
		}
		if (entity instanceof TamableAnimal tamable) {
			out.append(tamable.isTame() ? " tame" : "").append(tamable.isOrderedToSit() ? " ordered to sit" : "")
				.append(tamable.isInSittingPose() ? " sitting" : "");
		}
		if (entity instanceof Wolf wolf && wolf.isInterested()) {
			out.append(" interested");
		}
		if (!entity.entityTags().isEmpty()) {
			out.append(" tags=").append(entity.entityTags());
		}
		return out.toString();
	}

	/** The animation mod's classes are looked up by name: it may be left out. */
	private String screen(List<String> words) {
		if (words.get(0).equals("close")) {
			client.screen = null;
			return "screen closed";
		}
		try {
			Class<?> type = Class.forName("punchy.client.tuning.TuningWorkbenchScreen");
			Object screen = type.getConstructor(boolean.class).newInstance(words.contains("left"));
			client.screen = (Screen) screen;
			return "workbench open, tuning " + type.getMethod("heldItemId").invoke(screen);
		} catch (ReflectiveOperationException e) {
			return "the animation mod is not loaded";
		}
	}

	private String tuning(String file) {
		try {
			Class.forName("punchy.config.PunchyTuningConfig").getMethod("load", Resource.class)
				.invoke(null, new Resource(() -> Files.newInputStream(Path.of(file))));
			return "tuning loaded from " + file;
		} catch (ReflectiveOperationException e) {
			return "the animation mod is not loaded or the file failed: " + (e.getCause() == null ? e : e.getCause());
		}
	}
}
