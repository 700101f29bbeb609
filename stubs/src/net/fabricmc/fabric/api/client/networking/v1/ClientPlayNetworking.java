// Stand-in for Fabric API's client networking: payloads go to the integrated server as bytes and come back as bytes.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.clientboundPlay().has(type.id())) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\"");
		}
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(CustomPacketPayload payload) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) {
			throw new IllegalStateException("Cannot send packets when not in game!");
		}
		ServerPlayer sender = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
		// The bytes go straight to the server receivers within this call; Fabric API sends them
		// over the player's connection instead.
		ServerPlayNetworking.deliver(sender, payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
	}

	/** Only the player this client plays as has a connection; packets for other players go nowhere. */
	@SuppressWarnings("unchecked")
	public static void deliver(ServerPlayer to, Identifier id, byte[] bytes) {
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.player == null || client.player.getId() != to.getId()) {
			return;
		}
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
		CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(id, bytes);
		if (handler != null) {
			// The handler runs at once on the calling thread; Fabric API runs play handlers on the
			// client thread.
			handler.receive(payload, new Context(client));
		}
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

	public record Context(Minecraft client) { }
}
