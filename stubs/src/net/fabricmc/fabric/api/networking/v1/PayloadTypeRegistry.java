// Stand-in for Fabric API's payload type registry: each payload id once per direction, with the codec that carries it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
	private final Map<Identifier, StreamCodec<RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND; }
	public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND; }

	/**
	 * Nothing is returned here; Fabric API's register returns the type paired with its codec.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
		}
	}

	public boolean has(Identifier id) { return codecs.containsKey(id); }

	@SuppressWarnings("unchecked")
	public byte[] encode(CustomPacketPayload payload) {
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
		if (codec == null) {
			throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered");
		}
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		return buffer.toByteArray();
	}

	public CustomPacketPayload decode(Identifier id, byte[] bytes) {
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes);
		CustomPacketPayload payload = (CustomPacketPayload) codecs.get(id).decode(buffer);
		if (buffer.readableBytes() != 0) {
			throw new IllegalStateException("Payload " + id + " left " + buffer.readableBytes() + " bytes unread");
		}
		return payload;
	}
}
