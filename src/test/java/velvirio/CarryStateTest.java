/*
 * Tests of the client-side carry state driven by server syncs. They cover whose carry sets the
 * local active hand, per-carrier render targets, clearing on leaving the world and pruning of
 * vanished targets. They also cover the client-only off-hand placeholder that hides briefly after
 * an off-hand use, and hiding a carried fox's held item in the world.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import velvirio.client.state.BabyCarryState;
import velvirio.registry.PuppiesItems;

class CarryStateTest extends Session {
	@BeforeAll
	static void boot() {
		start(false);
	}

	@Test
	void syncsSetTheLocalCarryOnlyForTheLocalPlayerAndEndPerCarrier() {
		Fox mine = spawn("fox baby 1 1");
		Fox bobs = spawn("fox baby 3 3");
		run("join Bob", "as Bob sneak on", "as Bob move 3 3", "as Bob use " + bobs.getId(), "tick");
		ServerPlayer bob = server().getPlayerList().getPlayerByName("Bob");
		assertNull(BabyCarryState.getActiveHand());
		// Bob's carry gives a render target for Bob but leaves the local active hand unset.
		assertEquals(bobs, BabyCarryState.getRenderTargetForPlayer(client(), bob, InteractionHand.MAIN_HAND));
		run("sneak on", "hold main minecraft:stick", "use " + mine.getId(), "tick");
		assertEquals(InteractionHand.OFF_HAND, BabyCarryState.getActiveHand());
		run("as Bob look 0 60", "as Bob use ground", "tick");
		// Bob's put-down clears only his target, and the local off-hand carry stays.
		assertNull(BabyCarryState.getRenderTargetForPlayer(client(), bob, InteractionHand.MAIN_HAND));
		assertEquals(InteractionHand.OFF_HAND, BabyCarryState.getActiveHand());
		assertTrue(run("state").endsWith("client carry: OFF_HAND"));

		LocalPlayer me = client().player;
		client().player = null;
		// A tick with no player stands for leaving the world and drops the local carry.
		client().tick();
		client().player = me;
		assertNull(BabyCarryState.getActiveHand(), "cleared on leaving the world");

		// Entity id 9999 names nothing, so the next client tick prunes the carry that this sync
		// set.
		BabyCarryState.applyServerSync(true, me.getId(), 9999, InteractionHand.MAIN_HAND);
		assertEquals(InteractionHand.MAIN_HAND, BabyCarryState.getActiveHand());
		client().tick();
		assertNull(BabyCarryState.getActiveHand(), "a gone target is pruned");
	}

	@Test
	void anOffhandUseWhileCarryingInTheOffhandHidesThePlaceholderForFiveTicks() {
		Fox fox = spawn("fox baby 1 1");
		Fox other = spawn("fox 4 4");
		run("sneak on", "hold main minecraft:stick", "use " + fox.getId(), "sneak off");
		ticks(5);
		assertEquals(PuppiesItems.CARRY_PLACEHOLDER_ID.toString(), client().player.getOffhandItem().getItem().toString());
		// A failed off-hand interaction keeps the placeholder in the off hand.
		BabyCarryState.onEntityInteract(client().player, other, InteractionHand.OFF_HAND, InteractionResult.FAIL);
		assertFalse(client().player.getOffhandItem().isEmpty());
		assertEquals("MAIN_HAND: PASS\nOFF_HAND: PASS", run("use " + other.getId()));
		ticks(4);
		// The passing use hides the placeholder: the off hand is still empty after four ticks and
		// shows it again after the fifth.
		assertTrue(client().player.getOffhandItem().isEmpty());
		ticks(1);
		assertFalse(client().player.getOffhandItem().isEmpty());
		// The server player's off hand is empty, so the placeholder exists only on the client.
		assertTrue(player().getOffhandItem().isEmpty(), "the placeholder is the client's only");
	}

	@Test
	void aCarriedBabyFoxsHeldItemIsNotDrawnInTheWorld() {
		Fox carried = spawn("fox baby 1 1");
		Fox other = spawn("fox baby 5 5");
		carried.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
		other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
		run("sneak on", "use " + carried.getId());
		ticks(1);
		String frame = run("render third");
		// Exactly one held-item draw remains, the uncarried fox's at x 5.00, while the carried fox
		// is still the local render target.
		assertEquals(1, frame.split("FoxHeldItemLayer: item minecraft:stick", -1).length - 1, frame);
		assertTrue(frame.contains("FoxRenderer > FoxHeldItemLayer: item minecraft:stick (GROUND) at (5.00"), frame);
		assertNotNull(BabyCarryState.getRenderTarget(client(), client().player, InteractionHand.MAIN_HAND));
	}
}
