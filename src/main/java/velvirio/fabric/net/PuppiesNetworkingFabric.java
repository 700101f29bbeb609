/*
 * Registers the codecs for the one clientbound and two serverbound payloads, and the server
 * handlers for the throw-stick and whistle requests. Each handler defers its work through the
 * server's execute.
 */
package velvirio.fabric.net;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import velvirio.fabric.server.ServerWolfFetchManager;
import velvirio.network.CarrySyncPayload;
import velvirio.network.ThrowStickPayload;
import velvirio.network.WhistleCallPayload;

public final class PuppiesNetworkingFabric {
    private static boolean payloadsRegistered = false;

    private PuppiesNetworkingFabric() {}

    public static void registerPayloads() {
        // This guard makes repeated calls do nothing, so each payload type is registered only
        // once.
        if (payloadsRegistered) return;
        payloadsRegistered = true;
        PayloadTypeRegistry.clientboundPlay().register(CarrySyncPayload.TYPE, CarrySyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ThrowStickPayload.TYPE, ThrowStickPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(WhistleCallPayload.TYPE, WhistleCallPayload.STREAM_CODEC);
    }

    public static void registerServerReceivers() {
        // The throw payload carries no data; only the sending player is passed on.
        ServerPlayNetworking.registerGlobalReceiver(ThrowStickPayload.TYPE, (payload, context) ->
                context.player().level().getServer().execute(() -> ServerWolfFetchManager.handleThrowStickRequest(context.player())));
        // The whistle payload's callAll flag chooses between calling the nearest wolf and calling
        // all wolves.
        ServerPlayNetworking.registerGlobalReceiver(WhistleCallPayload.TYPE, (payload, context) ->
                context.player().level().getServer().execute(() -> ServerWolfFetchManager.handleWhistleRequest(context.player(), payload.callAll())));
    }
}
