package velvirio.fabric;

import net.fabricmc.api.ClientModInitializer;

import velvirio.fabric.client.PuppiesKeybindsFabric;
import velvirio.fabric.net.PuppiesNetworkingFabricClient;

public final class VelviRioFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Fabric runs this after the common initializer, which registers the payload types these
        // receivers need.
        PuppiesNetworkingFabricClient.registerClientReceivers();
        PuppiesKeybindsFabric.init();
    }
}
