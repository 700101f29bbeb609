/*
 * Registers the receiver for carry-sync packets. Through the client's execute, it passes the
 * active flag, carrier and carried entity ids, and resolved hand to BabyCarryState.
 */
package velvirio.fabric.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import velvirio.client.state.BabyCarryState;
import velvirio.network.CarrySyncPayload;

public final class PuppiesNetworkingFabricClient {
    private PuppiesNetworkingFabricClient() {}

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(CarrySyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> BabyCarryState.applyServerSync(
                        payload.active(),
                        payload.carrierEntityId(),
                        payload.entityId(),
                        payload.resolvedHand()
                )));
    }
}
