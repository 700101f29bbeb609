/*
 * Tests the stick fetch end to end through console lines and tick steps. Each test spawns a tamed
 * baby wolf, presses the throw key with run and steps the game with ticks. It then checks the
 * wolf's main hand, the item entities in the overworld, the fetch tag and the per-wolf state in
 * ServerWolfFetchManager. The exact tick counts mark limits the fetch code must keep: 240 ticks
 * outbound, 200 ticks waiting and 14 blocks from the owner. Session empties the world before each
 * test, so no test relies on wolves or sticks left by another.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import velvirio.fabric.server.ServerWolfFetchManager;

class FetchTest extends Session {
	/**
	 * A console line that presses the throw key once; the server then takes one stick from
	 * whichever hand holds it, as the count checks below show.
	 */
	private static final String THROW = "key key.punchy_puppies.throw_stick";
	/**
	 * An entity tag on a wolf while it carries a thrown stick; the tests expect it added on pickup
	 * and gone after hand-over or a restart.
	 */
	private static final String TAG = "punchy_puppies_fetch_stick";

	@BeforeAll
	static void boot() {
		start(false);
	}

	/**
	 * A carried stick sits in the wolf's main-hand equipment slot, so only the item type is
	 * checked, never the count.
	 */
	private static boolean hasStick(Wolf wolf) {
		return wolf.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.STICK);
	}

	/**
	 * The world holds no non-player entities at the start of each test, so any item entity counted
	 * here is a thrown or dropped stick.
	 */
	private static long sticksOnGround() {
		// An entity already marked removed is skipped even if the list still returns it.
		return server().overworld().getAllEntities().stream().filter(e -> e instanceof ItemEntity && !e.isRemoved()).count();
	}

	/** Ticks until the wolf waits beside the player with the stick, at most limit ticks. */
	private static void tickUntilWaiting(Wolf wolf, int limit) {
		// Stops once the wolf holds the stick within 2 blocks (distance squared 4.0) of the
		// player, or after limit ticks; it never fails by itself, so callers assert what they
		// need.
		for (int i = 0; i < limit && !(hasStick(wolf) && wolf.distanceToSqr(player()) <= 4.0); i++) {
			ticks(1);
		}
		// One more tick is always taken after the loop, whether it ended on the condition or on
		// the limit; the tick counts in the tests below include it.
		ticks(1);
	}

	@Test
	void aThrownStickIsChasedCarriedBackDrawnInTheMouthAndHandedBack() {
		// Arguments are kind, age, tameness, then x and z; the player stands at 0 0 after
		// emptyWorld.
		Wolf wolf = spawn("wolf baby tame 5 0");
		// Three sticks in hand: the throw leaves two in hand and one on the ground.
		run("hold main minecraft:stick 3", THROW);
		assertEquals(2, player().getMainHandItem().getCount());
		assertEquals(1, sticksOnGround());
		// The task exists from the moment of the throw, before the wolf has moved.
		assertTrue(ServerWolfFetchManager.isFetchActiveForWolf(wolf.getUUID()));
		// Up to 100 ticks for the wolf to reach the stick; the assertions after the loop catch a
		// wolf that never does.
		for (int i = 0; i < 100 && !hasStick(wolf); i++) {
			ticks(1);
		}
		assertTrue(hasStick(wolf));
		assertTrue(wolf.entityTags().contains(TAG));
		// Picking the stick up removes its item entity, so nothing is left on the ground.
		assertEquals(0, sticksOnGround());
		// While the wolf carries the stick, the wolf renderer must draw a fetch stick layer
		// showing a stick.
		assertTrue(run("render third").contains("WolfRenderer > WolfFetchStickLayer: item minecraft:stick"));
		tickUntilWaiting(wolf, 100);
		// Twenty more ticks check that the wolf stays with its owner after arriving.
		ticks(20);
		assertTrue(wolf.distanceToSqr(player()) <= 4.0, "waits beside its owner");
		// Using the waiting wolf hands the stick back: the main-hand stack goes from 2 back to 3,
		// and the tag, the task and the render layer all end.
		assertTrue(run("use " + wolf.getId()).startsWith("MAIN_HAND: SUCCESS"));
		assertEquals(3, player().getMainHandItem().getCount());
		assertFalse(hasStick(wolf));
		assertFalse(wolf.entityTags().contains(TAG));
		assertFalse(ServerWolfFetchManager.isFetchActiveForWolf(wolf.getUUID()));
		assertFalse(run("render third").contains("WolfFetchStickLayer"));
	}

	@Test
	void aWaitingWolfHandsTheStickOverAfter200Ticks() {
		Wolf wolf = spawn("wolf baby tame 5 0");
		// One stick only, so the throw leaves the main hand empty.
		run("hold main minecraft:stick", THROW);
		tickUntilWaiting(wolf, 200);
		// The loop ended on the tick the wolf was first seen beside the player, plus one tick; 198
		// more makes 199 with the stick still held, and the next tick, the 200th, hands it over.
		ticks(198);
		assertTrue(hasStick(wolf));
		ticks(1);
		assertFalse(hasStick(wolf));
		// The main hand was emptied by the throw, so the returned stick is expected in inventory
		// slot 0.
		assertTrue(player().getInventory().getItem(0).is(Items.STICK));
	}

	@Test
	void aBlockClickDeliversOnlyWithTheWolfInTheLookCylinder() {
		Wolf wolf = spawn("wolf baby tame 5 0");
		// Emptying the hand after the throw makes the later "use ground" lines empty-handed block
		// clicks.
		run("hold main minecraft:stick", THROW, "hold main empty");
		tickUntilWaiting(wolf, 200);
		// With its navigation stopped and the wolf set 1.5 blocks along +z from the player, only
		// the view direction decides whether a click delivers.
		wolf.getNavigation().stop();
		wolf.setPos(0.0, 0.0, 1.5);
		// Yaw 180 faces -z, away from the wolf, pitched 45 degrees down, so the click must not
		// take the stick.
		run("look 180 45", "use ground");
		assertTrue(hasStick(wolf), "looking away from the wolf");
		// Yaw 0 faces +z toward the wolf, so the same click now takes the stick into the empty
		// main hand.
		run("look 0 45", "use ground");
		assertFalse(hasStick(wolf));
		assertTrue(player().getMainHandItem().is(Items.STICK));
	}

	@Test
	void outboundEndsAfter240TicksWhenTheStickCantBeReached() {
		// Four blocks along -x, where the joined player Bob stands to pick the wolf up.
		Wolf wolf = spawn("wolf baby tame -4 0");
		// Another player carrying the wolf keeps it from reaching the stick.
		run("join Bob", "as Bob move -4 0", "as Bob sneak on", "as Bob use " + wolf.getId());
		run("hold main minecraft:stick", THROW);
		// For 239 ticks the stick stays on the ground and the wolf's mouth stays empty.
		ticks(239);
		assertFalse(hasStick(wolf));
		assertEquals(1, sticksOnGround());
		// On the 240th tick the outbound phase gives up and the stick ends up in the wolf's mouth,
		// with no item left on the ground.
		ticks(1);
		assertTrue(hasStick(wolf));
		assertEquals(0, sticksOnGround());
	}

	@Test
	void outboundEndsWhenTheWolfIsPulledPast14BlocksFromItsOwner() {
		Wolf wolf = spawn("wolf baby tame -12 0");
		// Moving the player to z -20 puts it about 23.3 blocks (the square root of 12 squared plus
		// 20 squared) from where the wolf spawned, past the 14-block limit.
		run("hold main minecraft:stick", THROW, "move 0 -20");
		// Nothing changes for 19 ticks; the outbound phase ends on the 20th.
		ticks(19);
		assertFalse(hasStick(wolf));
		ticks(1);
		assertTrue(hasStick(wolf));
		assertTrue(wolf.distanceToSqr(player()) > 14.0 * 14.0, "the fetch keeps it from teleporting");
	}

	@Test
	void aNewThrowReplacesTheOldTask() {
		Wolf wolf = spawn("wolf baby tame 5 0");
		run("hold main minecraft:stick 2", THROW);
		for (int i = 0; i < 100 && !hasStick(wolf); i++) {
			ticks(1);
		}
		assertTrue(hasStick(wolf));
		// A second throw while the wolf carries the first stick makes it drop that one at once and
		// starts a task for the new stick.
		run(THROW);
		assertFalse(hasStick(wolf));
		assertEquals(2, sticksOnGround(), "the first stick is dropped at the wolf");
		assertTrue(ServerWolfFetchManager.isFetchActiveForWolf(wolf.getUUID()));
	}

	@Test
	void creativeThrowsKeepTheStickAndNoWolfInRangeMakesNoTask() {
		Wolf far = spawn("wolf baby tame 30 0");
		far.setOrderedToSit(true);
		// In creative mode the throw still puts a stick on the ground but the hand keeps its one
		// stick, and the sitting wolf 30 blocks away gets no task.
		run("mode creative", "hold main minecraft:stick", THROW);
		assertEquals(1, player().getMainHandItem().getCount());
		assertEquals(1, sticksOnGround());
		assertFalse(ServerWolfFetchManager.isFetchActiveForWolf(far.getUUID()));
		// The tick lets the throw key count as released, so the next line is seen as a new press.
		ticks(1);
		// With the main hand empty, the survival throw takes the stick from the off hand, emptying
		// it and leaving a second stick on the ground.
		run("mode survival", "hold main empty", "hold off minecraft:stick", THROW);
		assertTrue(player().getOffhandItem().isEmpty());
		assertEquals(2, sticksOnGround());
	}

	@Test
	void aFullInventoryGetsTheReturnedStickDroppedAtThePlayer() {
		Wolf wolf = spawn("wolf baby tame 5 0");
		// Creative mode keeps held stacks full through the throw, so when the stick comes back,
		// all 36 main inventory slots and the off hand still hold 64 sticks.
		run("mode creative", "hold off minecraft:stick 64");
		for (int slot = 0; slot < 36; slot++) {
			player().getInventory().setItem(slot, new ItemStack(Items.STICK, 64));
		}
		run(THROW);
		tickUntilWaiting(wolf, 200);
		run("use " + wolf.getId());
		assertFalse(hasStick(wolf));
		// The returned stick has no room, so it becomes the only item entity; the thrown one was
		// picked up earlier.
		assertEquals(1, sticksOnGround());
		// The off-hand stack stays at 64, so the returned stick was not added to it.
		assertEquals(64, player().getOffhandItem().getCount());
	}

	@Test
	void serverStartDropsSticksLeftInMouthsAndStoppingClearsFetches() {
		Wolf tagged = spawn("wolf baby tame 3 0");
		Wolf untagged = spawn("wolf 6 0");
		run("hold main minecraft:stick", THROW);
		for (int i = 0; i < 100 && !hasStick(tagged); i++) {
			ticks(1);
		}
		// An untagged adult wolf is given a stick directly, so the check after the restart covers
		// any wolf holding a stick, not only tagged ones.
		untagged.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
		// The assertions after this line reuse the Wolf objects taken before the restart.
		run("restart");
		assertFalse(ServerWolfFetchManager.isFetchActiveForWolf(tagged.getUUID()));
		assertFalse(hasStick(tagged) || hasStick(untagged));
		assertFalse(tagged.entityTags().contains(TAG));
		assertEquals(2, sticksOnGround());
	}
}
