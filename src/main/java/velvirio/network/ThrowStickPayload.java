/*
 * Signals a stick throw with an empty packet: its arrival is the whole message. Its codec writes
 * no bytes and reads none.
 */
package velvirio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ThrowStickPayload() implements CustomPacketPayload {
    public static final Type<ThrowStickPayload> TYPE = CustomPacketPayload.createType("throw_stick");
    public static final StreamCodec<RegistryFriendlyByteBuf, ThrowStickPayload> STREAM_CODEC = CustomPacketPayload.codec(
            ThrowStickPayload::write,
            ThrowStickPayload::new
    );

    public ThrowStickPayload(RegistryFriendlyByteBuf buffer) {
        // Consumes nothing from the buffer, matching write, which emits no bytes.
        this();
    }

    /**
     * Left empty on purpose, since the packet has no fields.
     */
    private void write(RegistryFriendlyByteBuf buffer) {
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
