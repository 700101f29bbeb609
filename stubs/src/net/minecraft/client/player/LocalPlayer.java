// Stand-in for Minecraft's local player: the client's own object for a server player, same id and UUID, its inventory kept in sync.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
	public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
		super(level, serverPlayer.getName(), serverPlayer.getUUID());
		setId(serverPlayer.getId());
		// The game syncs inventory contents by packets; sharing the object has the same effect.
		this.inventory = serverPlayer.getInventory();
	}
}
