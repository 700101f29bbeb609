/*
 * Runs the server side of carrying baby animals. A per-player map holds at most one carry;
 * sneaking entity clicks start or end one, a sneaking block click ends one onto that block, and
 * each server tick pins the animal to its carrier. A carried animal is kept invisible in the
 * world, and every connected player is sent an active or inactive sync so clients can draw it at
 * the carrier's hand. All entry points are event callbacks registered by init, and ending a carry
 * always goes through endCarry, which removes the map entry before anything else.
 */
package velvirio.fabric.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import velvirio.network.CarrySyncPayload;

/**
 * Server-side baby carry manager.
 * A sneaking click with an empty hand picks a baby animal up, the next sneaking click with that
 * hand puts it down, and every client is told of both.
 */
public final class ServerBabyCarryManager {
	/**
	 * At most one carry per player, keyed by player UUID.
	 */
	private static final Map<UUID, Carry> ACTIVE_CARRY_BY_PLAYER = new HashMap<>();

	/**
	 * The carrier's entity id is kept so the end of a carry can be sent after the carrier is gone.
	 */
	private record Carry(int carrierEntityId, UUID animalId, InteractionHand hand) {
	}

	private ServerBabyCarryManager() {
	}

	/**
	 * Registered ahead of the fetch manager's callbacks, so a sneaking click on a baby wolf carries
	 * it rather than taking its fetch stick.
	 */
	public static void init() {
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// Iterates a copy because endCarry removes entries. Ending without a position leaves
			// each animal where it is but makes it visible again.
			for (UUID playerId : Map.copyOf(ACTIVE_CARRY_BY_PLAYER).keySet()) {
				endCarry(server, playerId, null);
			}
		});
		ServerTickEvents.END_SERVER_TICK.register(ServerBabyCarryManager::tick);
		UseEntityCallback.EVENT.register(ServerBabyCarryManager::onUseEntity);
		UseBlockCallback.EVENT.register(ServerBabyCarryManager::onUseBlock);
	}

	/**
	 * A hand holding an item passes, so the game then tries the other hand; that is how off-hand
	 * carries start. A pick-up that can't be had is refused with FAIL, so the other hand is not
	 * tried.
	 */
	private static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity entity,
			@Nullable EntityHitResult hitResult) {
		if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer) || !player.isShiftKeyDown()) {
			return InteractionResult.PASS;
		}
		MinecraftServer server = serverPlayer.level().getServer();
		Carry carry = ACTIVE_CARRY_BY_PLAYER.get(player.getUUID());
		// A sneaking click with the carrying hand ends the carry whatever entity was clicked. A
		// click with the other hand falls through to the pick-up checks.
		if (carry != null && carry.hand() == hand) {
			// Put down beside the player, on the side of the carrying arm.
			Vec3 look = player.getLookAngle();
			HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
			// (-z, 0, x) is the horizontal look turned a quarter turn to the player's right.
			// Looking south, a look of (0, 0, 1) gives (-1, 0, 0), one block west; a left-arm
			// carry flips it east.
			Vec3 side = new Vec3(-look.z, 0.0, look.x).normalize().scale(arm == HumanoidArm.RIGHT ? 1.0 : -1.0);
			endCarry(server, player.getUUID(), player.position().add(side));
			return InteractionResult.SUCCESS;
		}
		if (!(entity instanceof Animal animal) || !animal.isBaby() || !player.getItemInHand(hand).isEmpty()) {
			return InteractionResult.PASS;
		}
		// Refused when this player already carries something or when the animal is already in
		// another carry.
		if (carry != null || isCarried(animal.getUUID())) {
			return InteractionResult.FAIL;
		}
		ACTIVE_CARRY_BY_PLAYER.put(player.getUUID(), new Carry(player.getId(), animal.getUUID(), hand));
		// Hidden in the world; clients draw it at the carrier's hand instead.
		animal.setInvisible(true);
		animal.getNavigation().stop();
		broadcast(server, CarrySyncPayload.active(player.getId(), animal.getId(), hand));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Puts the carried animal on top of the clicked block.
	 */
	private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hitResult) {
		if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer) || !player.isShiftKeyDown()) {
			return InteractionResult.PASS;
		}
		Carry carry = ACTIVE_CARRY_BY_PLAYER.get(player.getUUID());
		if (carry == null || carry.hand() != hand) {
			return InteractionResult.PASS;
		}
		// The animal lands at the bottom centre of the block above the clicked one. For example,
		// clicking the block at (4, 63, 4) places it at (4.5, 64, 4.5).
		endCarry(serverPlayer.level().getServer(), player.getUUID(), Vec3.atBottomCenterOf(hitResult.getBlockPos().above()));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Keeps each carried animal at its carrier, with no movement of its own, and ends a carry whose
	 * carrier is gone, dead or a spectator, or whose animal is gone.
	 */
	private static void tick(MinecraftServer server) {
		// Copied since endCarry can remove entries mid-loop.
		for (Map.Entry<UUID, Carry> entry : Map.copyOf(ACTIVE_CARRY_BY_PLAYER).entrySet()) {
			ServerPlayer carrier = server.getPlayerList().getPlayer(entry.getKey());
			Entity entity = findEntity(server, entry.getValue().animalId());
			if (carrier == null || !carrier.isAlive() || carrier.isSpectator() || !(entity instanceof Animal animal) || !animal.isAlive()) {
				endCarry(server, entry.getKey(), null);
				continue;
			}
			animal.getNavigation().stop();
			animal.setDeltaMovement(Vec3.ZERO);
			// Zeroed motion and a reset position on every tick keep the animal on its carrier
			// between ticks.
			animal.setPos(carrier.getX(), carrier.getY(), carrier.getZ());
		}
	}

	/**
	 * Makes the animal visible again, placed at the given spot when there is one, and tells every
	 * client the carry ended.
	 */
	private static void endCarry(MinecraftServer server, UUID playerId, @Nullable Vec3 placeAt) {
		// Removing first makes repeated or late calls a no-op, so a carry ended by both tick and
		// stopping is reported once.
		Carry carry = ACTIVE_CARRY_BY_PLAYER.remove(playerId);
		if (carry == null) {
			return;
		}
		// If the animal is already gone, only the sync is sent, so clients still drop the carry.
		Entity animal = findEntity(server, carry.animalId());
		if (animal != null) {
			if (placeAt != null) {
				animal.setPos(placeAt.x, placeAt.y, placeAt.z);
			}
			animal.setInvisible(false);
		}
		// Keyed by carrier entity id, which the record kept so this still works after the carrier
		// has left.
		broadcast(server, CarrySyncPayload.inactive(carry.carrierEntityId()));
	}

	private static boolean isCarried(UUID animalId) {
		// Scans every carry, so an animal held by any player counts.
		return ACTIVE_CARRY_BY_PLAYER.values().stream().anyMatch(carry -> carry.animalId().equals(animalId));
	}

	private static void broadcast(MinecraftServer server, CarrySyncPayload payload) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerPlayNetworking.send(player, payload);
		}
	}

	@Nullable
	private static Entity findEntity(MinecraftServer server, UUID entityId) {
		// Every loaded level is tried in turn. The first match wins, and the result is null if
		// none has the id.
		for (ServerLevel level : server.getAllLevels()) {
			Entity entity = level.getEntity(entityId);
			if (entity != null) {
				return entity;
			}
		}
		return null;
	}
}
