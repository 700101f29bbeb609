/*
 * Client entry point that registers the receiver for carry-sync packets and sets up the key
 * bindings and their polling. It also ticks the client carry state at the end of every client
 * tick.
 */
package velvirio.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import velvirio.client.state.BabyCarryState;
import velvirio.fabric.client.PuppiesKeybindsFabric;
import velvirio.fabric.net.PuppiesNetworkingFabricClient;

public final class VelviRioFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        PuppiesNetworkingFabricClient.registerClientReceivers();
        PuppiesKeybindsFabric.init();
        ClientTickEvents.END_CLIENT_TICK.register(BabyCarryState::tick);
    }
}
