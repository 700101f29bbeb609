/*
 * Describes whether one entity is carrying another: the carrier's id, the carried entity's id and
 * which hand is used, plus an active flag. The active and inactive factories build the two states.
 * The stream codec pairs write with the buffer constructor, so both must handle the fields in the
 * same order.
 */
package velvirio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;

public record CarrySyncPayload(boolean active, int carrierEntityId, int entityId, byte handFlag) implements CustomPacketPayload {
    public static final Type<CarrySyncPayload> TYPE = CustomPacketPayload.createType("carry_sync");
    public static final StreamCodec<RegistryFriendlyByteBuf, CarrySyncPayload> STREAM_CODEC = CustomPacketPayload.codec(
            CarrySyncPayload::write,
            CarrySyncPayload::new
    );

    public CarrySyncPayload(RegistryFriendlyByteBuf buffer) {
        // Reads a boolean, two var-ints and a byte in the order write emits them; changing only
        // one side shifts every later field.
        this(buffer.readBoolean(), buffer.readVarInt(), buffer.readVarInt(), buffer.readByte());
    }

    // handFlag: 1 = off hand, 0 = main hand
    public static CarrySyncPayload active(int carrierEntityId, int entityId, InteractionHand hand) {
        return new CarrySyncPayload(true, carrierEntityId, entityId, (byte) (hand == InteractionHand.OFF_HAND ? 1 : 0));
    }

    public static CarrySyncPayload inactive(int carrierEntityId) {
        // The inactive state sends -1 as the entity id and the main-hand byte, so only the carrier
        // id means anything.
        return new CarrySyncPayload(false, carrierEntityId, -1, (byte) 0);
    }

    public InteractionHand resolvedHand() {
        // Any byte other than 1, including an unexpected value, decodes as the main hand.
        return handFlag == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(active);
        buffer.writeVarInt(carrierEntityId);
        buffer.writeVarInt(entityId);
        buffer.writeByte(handFlag);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
