/*
 * Carries a single flag that picks between calling all and a narrower whistle call. Write and the
 * buffer constructor each handle exactly one boolean, so the codec round-trips it.
 */
package velvirio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record WhistleCallPayload(boolean callAll) implements CustomPacketPayload {
    public static final Type<WhistleCallPayload> TYPE = CustomPacketPayload.createType("whistle_call");
    public static final StreamCodec<RegistryFriendlyByteBuf, WhistleCallPayload> STREAM_CODEC = CustomPacketPayload.codec(
            WhistleCallPayload::write,
            WhistleCallPayload::new
    );

    public WhistleCallPayload(RegistryFriendlyByteBuf buffer) {
        // Must read exactly what write emits, one boolean, or the next read in the buffer would be
        // misaligned.
        this(buffer.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(callAll);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
