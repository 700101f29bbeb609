/*
 * Integration tests of carrying with the animation mod loaded into the Session harness. They cover
 * tuning-key targeting, reading compat resources, carry tuning and placement, the inspect clip's
 * head pose, per-arm suppression of other animations and which renderer draws each arm. The
 * animation mod's classes are reached only by class name through the reflective helpers call and
 * field, so nothing here links against them directly. Each test drives the player through Session
 * commands and then reads the mod's static state or a text dump of the rendered frame.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.wolf.Wolf;

import velvirio.compat.PunchyCompat;

/** With the animation mod's stand-in loaded; its classes are reached by name, as the mod reaches them. */
class AnimationModTest extends Session {
	private static final String WOLF_ID = "punchy:baby_carry_minecraft_wolf";
	/**
	 * Command string the harness runs to press the inspect key.
	 */
	private static final String INSPECT = "key key.punchy.inspect";

	@BeforeAll
	static void boot() {
		start(true);
		// Loads carry tuning from this JSON before any test. The expected numbers below (scale
		// 0.8, left yaw -30, the offsets) depend on it.
		run("tuning stubs/punchy/baby_carry_tuning.json");
	}

	/**
	 * Takes the first public method with that name and argument count and calls it statically.
	 * Overloads with an equal count are not told apart, and any reflection failure becomes an
	 * IllegalStateException.
	 */
	static Object call(String type, String name, Object... args) {
		try {
			for (Method method : Class.forName(type).getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					return method.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object field(Object owner, String name) {
		try {
			// A String owner names a class whose static field is read. Any other owner is read as
			// an instance of its own class, so inherited fields are not found.
			Class<?> type = owner instanceof String className ? Class.forName(className) : owner.getClass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof String ? null : owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object poseHandler() {
		return field("punchy.client.animation.PunchyAnimationManager", "POSE_HANDLER");
	}

	private static Object playing() {
		try {
			// The current animation clip, or null when nothing plays.
			return poseHandler().getClass().getMethod("getCurrentClip").invoke(poseHandler());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Wolf carryWolf(String hand) {
		Wolf wolf = spawn("wolf baby tame 1 1");
		// For the off hand, a stick in the main hand makes the main-hand click pass so the off
		// hand picks up. The eight ticks let the sync reach the client.
		run("sneak on", "hold main " + (hand.equals("main") ? "empty" : "minecraft:stick"), "use " + wolf.getId(), "sneak off");
		ticks(8);
		return wolf;
	}

	@Test
	void tuningSelectionAndTheWorkbenchUseTheCarryIdOfTheCarryingHandOrTheOther() {
		carryWolf("off");
		// An off-hand carry points the tuning keys at the wolf carry id and the off hand.
		assertEquals(Identifier.parse(WOLF_ID), field("punchy.client.tuning.TuningKeybinds", "currentItemId"));
		assertEquals(InteractionHand.OFF_HAND, field("punchy.client.tuning.TuningKeybinds", "hand"));
		assertEquals("workbench open, tuning " + WOLF_ID, run("screen workbench left"));
		assertEquals("workbench open, tuning " + WOLF_ID, run("screen workbench"));
		// Putting the wolf down on the ground turns the workbench back to the main-hand stick.
		// Carrying a baby sniffer then selects its own carry id.
		run("screen close", "sneak on", "look 0 60", "use ground", "look 0 0", "tick");
		assertEquals("workbench open, tuning minecraft:stick", run("screen workbench"));
		run("screen close", "hold main empty", "use " + spawn("sniffer baby 2 2").getId(), "tick");
		assertEquals("workbench open, tuning punchy:baby_carry_minecraft_snifflet", run("screen workbench"));
		run("screen close");
	}

	@Test
	void topLevelIdsOfACompatResourceArePromotedAndTheProfilePlacesTheFirstPersonBaby() {
		String json = "{\"itemSpecific\": {\"punchy:kept\": {\"kind\": \"TOOL\"}}, \"punchy:kept\": {\"kind\": \"WEAPON\"},"
			+ " \"punchy:baby_carry_minecraft_fox\": {\"kind\": \"INGREDIENT\"}, \"Not An Id\": {}, \"punchy:number\": 3}";
		Object data = call("punchy.config.PunchyTuningConfig", "readCompatResource",
			new Resource(() -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
		Map<?, ?> itemSpecific = (Map<?, ?>) field(data, "itemSpecific");
		// Top-level keys that parse as ids and hold objects join itemSpecific, while "Not An Id"
		// and the numeric entry are dropped. An id already in itemSpecific keeps its own entry, so
		// punchy:kept stays TOOL.
		assertEquals(Set.of("punchy:kept", "punchy:baby_carry_minecraft_fox"), itemSpecific.keySet());
		assertEquals("TOOL", field(itemSpecific.get("punchy:kept"), "kind").toString());

		PunchyCompat.CarryTuning right = PunchyCompat.resolveCarryTuning(Identifier.parse(WOLF_ID), false);
		assertEquals(0.8F, right.scale());
		assertEquals(-30.0F, PunchyCompat.resolveCarryTuning(Identifier.parse(WOLF_ID), true).rotationDeg().y());
		carryWolf("main");
		// A main-hand carry is drawn by the right arm at x -0.47, with the head unturned.
		assertTrue(run("render first").contains("PunchyArmRenderer > WolfRenderer: model minecraft:wolf (baby) head yaw 0.0 pitch 0.0 at (-0.47, 0.75, 0.07)"));
	}

	@Test
	void theInspectKeyPlaysTheCarryClipOutsideAnEquipAndTurnsTheCarriedHead() {
		carryWolf("off");
		run("hold main empty", INSPECT);
		// Right after the main hand changes, the inspect key plays nothing.
		assertNull(playing(), "not during an equip");
		ticks(8);
		run(INSPECT);
		assertEquals(HumanoidArm.LEFT, field(poseHandler(), "activeArm"));
		PunchyCompat.CarryInspectHeadPose start = PunchyCompat.resolveCarryInspectHeadPose(client().player, HumanoidArm.LEFT);
		// The first sample is a small negative yaw: the clip fades in, and the left arm gets the
		// negative side.
		assertTrue(start.yawDeltaDeg() < 0.0F && start.yawDeltaDeg() > -1.0F, "fading in, mirrored for the left arm");
		assertNull(PunchyCompat.resolveCarryInspectHeadPose(client().player, HumanoidArm.RIGHT));
		ticks(14);
		PunchyCompat.CarryInspectHeadPose plateau = PunchyCompat.resolveCarryInspectHeadPose(client().player, HumanoidArm.LEFT);
		// About fourteen ticks in, the pose holds at yaw -18 and pitch -6, and it still holds six
		// ticks later. Ten more ticks end the clip and the head pose with it.
		assertEquals(-18.0F, plateau.yawDeltaDeg(), 1.0E-4F);
		assertEquals(-6.0F, plateau.pitchDeg(), 1.0E-4F);
		String frame = run("render first");
		// The yaw delta is added to the head's own yaw; the pitch is set.
		assertTrue(frame.contains("pitch -6.0 at (0.47, 0.75, 0.07)"), frame);
		ticks(6);
		assertEquals(-18.0F, PunchyCompat.resolveCarryInspectHeadPose(client().player, HumanoidArm.LEFT).yawDeltaDeg(), 1.0E-4F);
		ticks(10);
		assertNull(playing());
		assertNull(PunchyCompat.resolveCarryInspectHeadPose(client().player, HumanoidArm.LEFT));
	}

	@Test
	void animationsAreSuppressedOnlyOnTheCarryingArmAndFallingWaitsWhileCarrying() {
		Object falling = field("punchy.client.PunchyClient", "FALLING");
		int before = (int) field(falling, "ticks");
		carryWolf("main");
		for (String manager : new String[] {"punchy.client.animation.ItemAnimationManager", "punchy.client.bedrockitems.BedrockItemAnimationManager"}) {
			for (String check : new String[] {"isSwimSuppressed", "isWalkOnWaterSuppressed", "isRainDryOutSuppressed"}) {
				// Only the carrying right arm has its swim, water-walk and rain-dry animations
				// suppressed and its sprint tilt turned off; the left arm is untouched.
				assertEquals(true, call(manager, check, HumanoidArm.RIGHT), manager + " " + check);
				assertEquals(false, call(manager, check, HumanoidArm.LEFT), manager + " " + check);
			}
		}
		assertEquals(false, call("punchy.client.state.MovementStateMachine", "isSprintLateralTiltEnabled", HumanoidArm.RIGHT));
		assertEquals(true, call("punchy.client.state.MovementStateMachine", "isSprintLateralTiltEnabled", HumanoidArm.LEFT));
		ticks(3);
		// The falling counter stays put while carrying, and it counts one per tick again once the
		// wolf is put down.
		assertEquals(before, (int) field(falling, "ticks"));
		run("sneak on", "look 0 60", "use ground");
		ticks(3);
		assertEquals(before + 3, (int) field(falling, "ticks"));
	}

	@Test
	void itsArmRendererDrawsTheBabyInPlaceOfTheItemAndGivesTheOffhandTheVirtualItem() {
		carryWolf("off");
		String frame = run("render first");
		assertTrue(frame.contains("PunchyArmRenderer: RIGHT arm"), frame);
		assertTrue(frame.contains("PunchyArmRenderer: item minecraft:stick (FIRST_PERSON_RIGHT_HAND)"), frame);
		assertTrue(frame.contains("PunchyArmRenderer: LEFT arm"), frame);
		assertTrue(frame.contains("PunchyArmRenderer > WolfRenderer: model minecraft:wolf (baby)"), frame);
		// With the animation mod present, its arm renderer draws both arms, with the baby on the
		// left in place of an item, and the game's hand renderer is not used.
		assertFalse(frame.contains("ItemInHandRenderer"), frame);
	}
}
