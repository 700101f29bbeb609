// Stand-in for Minecraft's client interaction handler: hands the click to the integrated server and returns its answer.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
	private final MinecraftServer server;

	public MultiPlayerGameMode(MinecraftServer server) {
		this.server = server;
	}

	public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
		ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
		// The server player answers directly; Minecraft's game mode runs the interaction on the
		// client player and sends a packet to the server.
		return serverPlayer == null ? InteractionResult.PASS : serverPlayer.interactOn(target, hand);
	}

	public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
		ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
		return serverPlayer == null ? InteractionResult.PASS : serverPlayer.useItemOn(hand, hit);
	}
}
