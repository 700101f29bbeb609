// Stand-in for Fabric API's server lifecycle events.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Just two events; Fabric API also has starting and stopped.
 */
public final class ServerLifecycleEvents {
	public static final Event<ServerStarted> SERVER_STARTED = new Event<>(handlers -> server -> handlers.forEach(h -> h.onServerStarted(server)));
	public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(handlers -> server -> handlers.forEach(h -> h.onServerStopping(server)));

	@FunctionalInterface
	public interface ServerStarted { void onServerStarted(MinecraftServer server); }

	@FunctionalInterface
	public interface ServerStopping { void onServerStopping(MinecraftServer server); }
}
