/*
 * Checks what mod start-up sets up: the carry placeholder item, the three payload types and the
 * three key mappings. Each payload's stream codec must read back what it wrote, leaving no bytes.
 * The throw key must send once per press, and not while a screen is open. A throw is seen through
 * its effect on the server, one stick taken from the held stack.
 */
package velvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;

import velvirio.fabric.net.PuppiesNetworkingFabric;
import velvirio.network.CarrySyncPayload;
import velvirio.network.ThrowStickPayload;
import velvirio.network.WhistleCallPayload;
import velvirio.registry.PuppiesItems;

class StartTest extends Session {
	@BeforeAll
	static void boot() {
		start(false);
	}

	@Test
	void startRegistersTheItemThePayloadsAndTheKeys() {
		// The placeholder item must be in the item registry under its id, and the stack factory
		// must use that same item.
		assertNotNull(BuiltInRegistries.ITEM.getValue(PuppiesItems.CARRY_PLACEHOLDER_ID));
		assertEquals("punchy_puppies:carry_placeholder", PuppiesItems.createCarryPlaceholderStack().getItem().toString());
		assertTrue(PayloadTypeRegistry.clientboundPlay().has(CarrySyncPayload.TYPE.id()));
		assertTrue(PayloadTypeRegistry.serverboundPlay().has(ThrowStickPayload.TYPE.id()));
		assertTrue(PayloadTypeRegistry.serverboundPlay().has(WhistleCallPayload.TYPE.id()));
		// A second call is a no-op instead of a duplicate registration.
		PuppiesNetworkingFabric.registerPayloads();
		// The "keys" line lists each mapping with its name, default key and label; only the throw
		// key's label is checked in full.
		String keys = run("keys");
		assertTrue(keys.contains("key.punchy_puppies.throw_stick [J] Throw Stick (Punchy Puppies)"), keys);
		assertTrue(keys.contains("key.punchy_puppies.whistle_nearest [U]"), keys);
		assertTrue(keys.contains("key.punchy_puppies.whistle_all [O]"), keys);
	}

	@Test
	void eachPayloadSurvivesItsCodec() {
		// Both the active form, with a hand, and the inactive form must come back equal after a
		// round trip.
		assertEquals(CarrySyncPayload.active(7, 300, InteractionHand.OFF_HAND), roundTrip(CarrySyncPayload.STREAM_CODEC, CarrySyncPayload.active(7, 300, InteractionHand.OFF_HAND)));
		assertEquals(CarrySyncPayload.inactive(7), roundTrip(CarrySyncPayload.STREAM_CODEC, CarrySyncPayload.inactive(7)));
		// A hand byte of 5 matches neither of the two hands, yet resolvedHand returns MAIN_HAND.
		assertEquals(InteractionHand.MAIN_HAND, new CarrySyncPayload(true, 1, 2, (byte) 5).resolvedHand());
		assertEquals(new WhistleCallPayload(true), roundTrip(WhistleCallPayload.STREAM_CODEC, new WhistleCallPayload(true)));
		assertEquals(new WhistleCallPayload(false), roundTrip(WhistleCallPayload.STREAM_CODEC, new WhistleCallPayload(false)));
		// ThrowStickPayload has no fields, so its round trip reads back zero bytes and must still
		// compare equal.
		assertEquals(new ThrowStickPayload(), roundTrip(ThrowStickPayload.STREAM_CODEC, new ThrowStickPayload()));
	}

	private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
		RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
		codec.encode(out, value);
		RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.toByteArray());
		T read = codec.decode(in);
		// A decoder that reads fewer bytes than the encoder wrote fails here.
		assertEquals(0, in.readableBytes());
		return read;
	}

	@Test
	void aKeyHeldDownSendsOnceAndNotWhileAScreenIsOpen() {
		run("hold main minecraft:stick 5");
		KeyMapping throwKey = key("key.punchy_puppies.throw_stick");
		// Holding the key for 3 ticks must send one throw, taking the stack from 5 to 4.
		throwKey.setDown(true);
		ticks(3);
		throwKey.setDown(false);
		ticks(1);
		assertEquals(4, player().getMainHandItem().getCount());
		// While a screen is open on the client, a key press through the console throws nothing.
		client().screen = new Screen();
		run("key key.punchy_puppies.throw_stick");
		client().screen = null;
		assertEquals(4, player().getMainHandItem().getCount());
		// With the screen closed, the next press throws again: 4 becomes 3, and the rest are still
		// sticks.
		run("key key.punchy_puppies.throw_stick");
		assertEquals(3, player().getMainHandItem().getCount());
		assertTrue(player().getMainHandItem().is(Items.STICK));
	}

	private static KeyMapping key(String name) {
		// The lookup is by the mapping's name; orElseThrow fails the test if the key was never
		// registered.
		return KeyMapping.ALL.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
	}
}
