/*
 * Render tests without the animation mod, reading the harness's text dump of each frame. They
 * check where the first-person hand, another player's arm and the off-hand hotbar slot draw a
 * carried baby fox, and that the fox itself stays invisible in the world. They also check that
 * renderProxy reports false and leaves the pose stack and visibility as it found them when the
 * target yields no render state.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import velvirio.client.render.BabyCarryRenderer;
import velvirio.client.state.BabyCarryState;

/** Without the animation mod, so the game's own ItemInHandRenderer draws the first-person hands. */
class CarryRenderTest extends Session {
	private static final String FIRST_PERSON_FOX = "ItemInHandRenderer > FoxRenderer: model minecraft:fox (baby)";

	@BeforeAll
	static void boot() {
		start(false);
	}

	@Test
	void firstPersonDrawsTheCarriedBabyFromEitherHand() {
		Fox fox = spawn("fox baby 1 1");
		run("sneak on", "use " + fox.getId(), "tick");
		String frame = run("render first");
		// A main-hand carry is drawn on the right side at x 0.56, and the bare right arm is not
		// drawn.
		assertTrue(frame.contains(FIRST_PERSON_FOX + " head yaw 0.0 pitch 0.0 at (0.56,"), frame);
		assertFalse(frame.contains("bare RIGHT arm"), frame);
		run("look 0 60", "use ground", "look 0 0", "hold main minecraft:stick", "use " + fox.getId(), "tick");
		frame = run("render first");
		assertTrue(frame.contains("ItemInHandRenderer: item minecraft:stick (FIRST_PERSON_RIGHT_HAND)"), frame);
		// After the carry moves to the off hand, the stick keeps the right hand and the fox moves
		// to x -0.56.
		assertTrue(frame.contains(FIRST_PERSON_FOX + " head yaw 0.0 pitch 0.0 at (-0.56,"), frame);
		assertFalse(frame.contains("carry_placeholder"), frame);
		assertFalse(frame.contains("ItemInHandRenderer > FoxRenderer: shadow"), "a carried baby casts no shadow");
		assertTrue(fox.isInvisible());
	}

	@Test
	void anotherPlayersCarryIsDrawnAtTheMatchingArm() {
		Fox fox = spawn("fox baby 3 3");
		run("join Bob", "as Bob move 3 3", "as Bob sneak on", "as Bob use " + fox.getId(), "tick");
		String layer = "AvatarRenderer > PlayerBabyCarryLayer > FoxRenderer: model minecraft:fox (baby) head yaw 0.0 pitch 0.0 at ";
		// Bob stands at (3, 3). Facing south, his right arm puts the fox at x 2.63; facing north,
		// it mirrors to (3.38, 2.88); an off-hand carry facing south lands on his left at (3.38,
		// 3.13).
		assertTrue(run("render third").contains(layer + "(2.63, 0.75, 3.13)"), "right arm, facing south");
		run("as Bob look 180 0");
		assertTrue(run("render third").contains(layer + "(3.38, 0.75, 2.88)"), "right arm, facing north");
		run("as Bob look 0 60", "as Bob use ground", "as Bob hold main minecraft:stick", "as Bob look 0 0", "as Bob use " + fox.getId(), "tick");
		assertTrue(run("render third").contains(layer + "(3.38, 0.75, 3.13)"), "left arm");
	}

	@Test
	void theOffhandHotbarSlotShowsTheCarriedBabysModelForOneDraw() {
		Fox fox = spawn("fox baby 1 1");
		run("sneak on", "hold main minecraft:stick", "use " + fox.getId(), "tick");
		String frame = run("render first");
		// The off-hand slot shows a 12-pixel model of the fox in place of the placeholder item.
		assertTrue(frame.contains("Gui: entity minecraft:fox size 12 in 122,250..140,268"), frame);
		assertTrue(frame.contains("Gui: item minecraft:stick at 152,251"), frame);
		assertFalse(frame.contains("Gui: item punchy_puppies:carry_placeholder"), frame);
		assertTrue(fox.isInvisible());
	}

	@Test
	void withNoRenderStateTheGamesOwnHandRenderRuns() {
		ItemEntity item = new ItemEntity(server().overworld(), 0.0, 0.0, 1.0, new ItemStack(Items.STICK));
		item.setInvisible(true);
		server().overworld().addFreshEntity(item);
		run("hold main minecraft:stick");
		// A sync that names an item entity as the carried target, for which the dispatcher gives
		// no render state.
		BabyCarryState.applyServerSync(true, client().player.getId(), item.getId(), InteractionHand.MAIN_HAND);
		PoseStack pose = new PoseStack();
		assertFalse(BabyCarryRenderer.renderProxy(item, client().player, pose, new SubmitNodeCollector(), 0, 1.0F, HumanoidArm.RIGHT));
		// Depth 1 is the fresh stack's root, so push and pop stayed balanced. The item is still
		// invisible because the finally block restored it.
		assertEquals(1, pose.depth());
		assertTrue(item.isInvisible());
		assertTrue(run("render first").contains("ItemInHandRenderer: item minecraft:stick (FIRST_PERSON_RIGHT_HAND)"));
	}
}
