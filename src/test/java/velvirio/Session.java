/*
 * Holds the one Console that start builds, in a static field, and gives the tests static helpers
 * around it. run feeds it console lines, ticks steps it and spawn parses the entity id that a
 * spawn line prints. emptyWorld runs before each test and leaves only the client's player, in an
 * empty overworld, with empty hands, at 0 0, looking at 0 0, not sneaking and in survival. Tests
 * must call start from @BeforeAll before any helper, since every helper reads console.
 */
package velvirio;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import stubs.console.Console;

/**
 * One stand-in game per test class (Surefire gives each class its own JVM), started through the
 * console as a player starts it, and put back to an empty world before each test.
 */
abstract class Session {
	static Console console;

	static void start(boolean withAnimationMod) {
		try {
			// The set names mods to leave out: without the animation mod its id is excluded, and
			// with it the set is empty.
			console = new Console(withAnimationMod ? Set.of() : Set.of(Console.ANIMATION_MOD_ID));
		} catch (Exception e) {
			// A start failure is rethrown unchecked, so @BeforeAll methods need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	@BeforeEach
	void emptyWorld() {
		// Other players, such as one added by "join Bob", are removed before the restart; the
		// client's own player is kept.
		for (ServerPlayer other : server().getPlayerList().getPlayers()) {
			if (other.getId() != client().player.getId()) {
				server().getPlayerList().remove(other);
			}
		}
		run("restart");
		server().overworld().getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
		server().overworld().tick();
		run("hold main empty", "hold off empty", "move 0 0", "look 0 0", "sneak off", "mode survival");
		// A key is seen as pressed again only after a tick with it up.
		ticks(1);
	}

	static MinecraftServer server() { return console.server; }
	static Minecraft client() { return console.client; }
	static ServerPlayer player() { return server().getPlayerList().getPlayerByName("Player"); }

	/** Runs console lines and returns what the last one printed. */
	static String run(String... lines) {
		String out = "";
		for (String line : lines) {
			out = console.run(line);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	static <T extends Entity> T spawn(String args) {
		// The reply to a spawn line must contain "#" followed by digits; the first such number is
		// taken as the entity id, and the cast is unchecked, so a wrong T only fails where the
		// result is used.
		Matcher id = Pattern.compile("#(\\d+)").matcher(run("spawn " + args));
		if (!id.find()) {
			throw new IllegalStateException("nothing spawned: " + args);
		}
		return (T) server().overworld().getEntity(Integer.parseInt(id.group(1)));
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++) {
			console.tick();
		}
	}
}
