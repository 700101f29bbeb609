/*
 * Common entry point that registers the placeholder item, the network payload types and their
 * server receivers, then starts the server-side baby carry and wolf fetch managers.
 */
package velvirio.fabric;

import net.fabricmc.api.ModInitializer;

import velvirio.fabric.net.PuppiesNetworkingFabric;
import velvirio.fabric.registry.PuppiesItemsFabric;
import velvirio.fabric.server.ServerBabyCarryManager;
import velvirio.fabric.server.ServerWolfFetchManager;

public final class VelviRioFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        PuppiesItemsFabric.register();
        PuppiesNetworkingFabric.registerPayloads();
        PuppiesNetworkingFabric.registerServerReceivers();
        ServerBabyCarryManager.init();
        ServerWolfFetchManager.init();
    }
}
