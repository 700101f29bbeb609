/*
 * End-to-end tests of the server carry rules through Session commands. They cover picking up with
 * a free hand while sneaking, following the carrier, putting down on a block, the refusal cases
 * and every way a carry ends. Results are the harness's per-hand interaction outcomes, where a
 * main-hand SUCCESS or FAIL stops the off hand from being tried.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.fox.Fox;

import velvirio.client.state.BabyCarryState;

class CarryTest extends Session {
	@BeforeAll
	static void boot() {
		start(false);
	}

	@Test
	void aSneakingClickCarriesABabyInAFreeHandAndAGroundClickPutsItDown() {
		Fox fox = spawn("fox baby 1 1");
		run("sneak on", "use " + fox.getId());
		assertTrue(fox.isInvisible());
		// The client learns of it from the server's packet, handled on its next tick.
		assertNull(BabyCarryState.getActiveHand());
		run("move 4 4");
		ticks(1);
		assertEquals(InteractionHand.MAIN_HAND, BabyCarryState.getActiveHand());
		// The server tick has moved the carried fox onto the player at (4, 4).
		assertEquals(4.0, fox.getX());
		assertEquals(4.0, fox.getZ());
		assertEquals("MAIN_HAND: SUCCESS", run("look 0 60", "use ground"));
		assertFalse(fox.isInvisible());
		ticks(5);
		assertNull(BabyCarryState.getActiveHand());
		// Put down on the ground block, the fox stands at its centre, (4.5, 4.5).
		assertEquals(4.5, fox.getX());
		assertEquals(4.5, fox.getZ());
		run("hold main minecraft:stick");
		// A stick in the main hand makes that hand pass, so the off hand picks up.
		assertEquals("MAIN_HAND: PASS\nOFF_HAND: SUCCESS", run("use " + fox.getId()));
		ticks(1);
		assertEquals(InteractionHand.OFF_HAND, BabyCarryState.getActiveHand());
		assertTrue(fox.isInvisible());
	}

	@Test
	void grownAnimalsHeldItemsAndClicksWithoutSneakingPass() {
		Fox grown = spawn("fox 1 1");
		Fox baby = spawn("fox baby 2 2");
		run("sneak on");
		// An adult, two occupied hands and a click without sneaking all pass on both hands.
		assertEquals("MAIN_HAND: PASS\nOFF_HAND: PASS", run("use " + grown.getId()));
		run("hold main minecraft:stick", "hold off minecraft:stick");
		assertEquals("MAIN_HAND: PASS\nOFF_HAND: PASS", run("use " + baby.getId()));
		run("hold main empty", "hold off empty", "sneak off");
		assertEquals("MAIN_HAND: PASS\nOFF_HAND: PASS", run("use " + baby.getId()));
		assertFalse(grown.isInvisible() || baby.isInvisible());
	}

	@Test
	void oneCarryAtATimeAndNoTakingAnotherPlayersBaby() {
		Fox first = spawn("fox baby 1 1");
		Fox second = spawn("fox baby 2 2");
		run("sneak on", "hold main minecraft:stick", "use " + first.getId(), "hold main empty");
		// A second pick-up while carrying fails on the main hand, so the off hand is never tried.
		assertEquals("MAIN_HAND: FAIL", run("use " + second.getId()));
		assertFalse(second.isInvisible());
		run("join Bob", "as Bob sneak on", "as Bob move 5 5");
		assertEquals("MAIN_HAND: FAIL", run("as Bob use " + first.getId()));
		ticks(1);
		// Bob's attempt fails, and the fox stays with the local player at x 0.0 rather than moving
		// to Bob at 5.
		assertEquals(0.0, first.getX());
		assertEquals(InteractionHand.OFF_HAND, BabyCarryState.getActiveHand());
	}

	@Test
	void aCarryEndsWhenItsCarrierLeavesOrSpectatesOrItsAnimalIsGoneOrTheServerStops() {
		Fox fox = spawn("fox baby 1 1");
		run("join Bob", "as Bob sneak on", "as Bob use " + fox.getId());
		// Removing Bob ends his carry on the next tick.
		server().getPlayerList().remove(server().getPlayerList().getPlayerByName("Bob"));
		ticks(1);
		assertFalse(fox.isInvisible());
		run("sneak on", "use " + fox.getId(), "mode spectator");
		ticks(2);
		assertFalse(fox.isInvisible());
		assertNull(BabyCarryState.getActiveHand());
		// Restarting runs the stopping handler, which shows the fox again; the client clears its
		// carry on its next tick.
		run("mode survival", "use " + fox.getId(), "restart");
		assertFalse(fox.isInvisible());
		ticks(1);
		assertNull(BabyCarryState.getActiveHand());
		Fox gone = spawn("fox baby 2 2");
		run("use " + gone.getId());
		// A discarded animal ends the carry, after which the first fox can be picked up again.
		gone.discard();
		ticks(1);
		assertNull(BabyCarryState.getActiveHand());
		assertEquals("MAIN_HAND: SUCCESS", run("use " + fox.getId()));
	}
}
