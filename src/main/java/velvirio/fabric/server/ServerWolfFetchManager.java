/*
 * Runs a server-side fetch game and a whistle recall for tamed baby wolves, keeping all progress
 * in static maps keyed by player or wolf UUID that last only while the server runs.
 * handleThrowStickRequest spawns a stick item entity, picks the closest owned baby wolf and
 * records a task. The end-of-tick handler then moves that task through OUTBOUND (chase the stick),
 * RETURNING (carry it back as a mainhand item) and AWAITING_PICKUP (wait for a click or a
 * timeout). handleWhistleRequest starts timed follow and teleport-block entries that the same tick
 * handler ages out against the stored tick, and holding a stick makes nearby owned pups watch and
 * trail the player. init must run so the lifecycle, tick and use callbacks exist; server start and
 * stop reset the maps and clean up sticks left in wolves' mouths.
 */
package velvirio.fabric.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side fetch flow manager.
 * Handles thrown sticks, nearby baby wolf activation, and stick return.
 */
public final class ServerWolfFetchManager {
	/**
	 * The box is inflated equally on each axis, so it is a cube, not a sphere; the same holds for
	 * the pick and whistle radii.
	 */
	private static final double LOOK_RADIUS = 10.0;
	/**
	 * Half-size of the search box for the fetching wolf; the closest wolf by squared distance
	 * wins, and wolves in the box corners farther than 24 blocks still qualify.
	 */
	private static final double PICK_RADIUS = 24.0;
	private static final double RETURN_RADIUS = 2.0;
	/**
	 * Compared as 2.0 squared, so the wolf grabs the stick once within 2 blocks.
	 */
	private static final double FETCH_REACH = 2.0;
	private static final double FRONT_FOLLOW_DISTANCE = 2.0;
	/**
	 * Block-click pickup needs the pup at most 3.25 blocks ahead of the eyes and at most 1.35
	 * blocks off the look line.
	 */
	private static final double AWAITING_PICKUP_RANGE = 3.25;
	private static final double AWAITING_PICKUP_LATERAL = 1.35;
	private static final double WHISTLE_RADIUS = 96.0;
	private static final double THROW_SPEED = 0.9;
	/**
	 * 40 ticks, two seconds at 20 ticks per second, during which nobody can pick the thrown stick
	 * up.
	 */
	private static final int THROWN_STICK_PICKUP_DELAY_TICKS = 40;
	/**
	 * Ticks in OUTBOUND after which the wolf is given the stick even if it never got close.
	 */
	private static final int FETCH_OUTBOUND_TIMEOUT_TICKS = 240;
	/**
	 * Ticks in AWAITING_PICKUP after which the stick goes to the owner without a click.
	 */
	private static final int WAITING_PICKUP_TIMEOUT_TICKS = 200;
	/**
	 * 200 ticks against the 100-tick follow, so a called wolf stays teleport-blocked for 100 ticks
	 * after it stops following.
	 */
	private static final int WHISTLE_TELEPORT_BLOCK_TICKS = 20 * 10;
	private static final int WHISTLE_FOLLOW_TICKS = 20 * 5;
	/**
	 * Refreshed every tick while the player holds a stick, so the interested pose lapses about 10
	 * ticks after the stick is put away.
	 */
	private static final int INTEREST_TTL_TICKS = 10;
	/**
	 * Marks a mainhand stick placed by the fetch code; setWolfCarryingStick and releaseStick act
	 * only on wolves carrying this tag.
	 */
	private static final String FETCH_STICK_TAG = "punchy_puppies_fetch_stick";

	/**
	 * Keyed by the thrower's UUID, holding at most one task per player.
	 */
	private static final Map<UUID, FetchTask> ACTIVE_FETCH_BY_PLAYER = new HashMap<>();
	/**
	 * Wolf UUID to the server tick at which tickInterestReset clears its interested pose.
	 */
	private static final Map<UUID, Integer> INTERESTED_WOLVES = new HashMap<>();
	private static final Map<UUID, Integer> WHISTLE_BLOCK_TELEPORT_UNTIL = new HashMap<>();
	/**
	 * Wolf UUID to the caller and the tick at which following stops.
	 */
	private static final Map<UUID, WhistleFollowState> WHISTLE_FOLLOWING_WOLVES = new HashMap<>();
	/**
	 * Captured at the start of each tick; the whistle timers and isWhistleTeleportBlockedForWolf
	 * compare against it.
	 */
	private static int LAST_SERVER_TICK = 0;

	private enum FetchPhase {
		OUTBOUND,
		RETURNING,
		AWAITING_PICKUP
	}

	private static final class FetchTask {
		private final UUID wolfId;
		private final UUID stickId;
		private FetchPhase phase;
		/**
		 * Counts ticks in OUTBOUND and AWAITING_PICKUP; RETURNING does not advance it and ends
		 * only when the wolf reaches the player or the task is cleared.
		 */
		private int ticksInPhase;

		private FetchTask(UUID wolfId, UUID stickId, FetchPhase phase) {
			this.wolfId = wolfId;
			this.stickId = stickId;
			this.phase = phase;
			this.ticksInPhase = 0;
		}
	}

	private static final class WhistleFollowState {
		private final UUID ownerId;
		private final int untilTick;

		private WhistleFollowState(UUID ownerId, int untilTick) {
			this.ownerId = ownerId;
			this.untilTick = untilTick;
		}
	}

	private ServerWolfFetchManager() {
	}

	public static void init() {
		// The task map is emptied before sanitizing, so no wolf counts as mid-fetch and every
		// leftover mouth stick is dropped.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ACTIVE_FETCH_BY_PLAYER.clear();
			sanitizePersistedFetchSticks(server);
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// Outbound tasks only: a stick in a wolf's mouth is dropped by the next start instead.
			ACTIVE_FETCH_BY_PLAYER.values().stream().filter(task -> task.phase == FetchPhase.OUTBOUND).forEach(task -> releaseStick(server, task));
			// All timers hold absolute tick counts, so they are cleared along with the tick.
			ACTIVE_FETCH_BY_PLAYER.clear();
			INTERESTED_WOLVES.clear();
			WHISTLE_BLOCK_TELEPORT_UNTIL.clear();
			WHISTLE_FOLLOWING_WOLVES.clear();
			LAST_SERVER_TICK = 0;
		});
		ServerTickEvents.END_SERVER_TICK.register(ServerWolfFetchManager::tick);
		UseEntityCallback.EVENT.register(ServerWolfFetchManager::onUseEntity);
		UseBlockCallback.EVENT.register(ServerWolfFetchManager::onUseBlock);
	}

	public static void handleThrowStickRequest(ServerPlayer player) {
		if (player == null || !player.isAlive() || player.isSpectator()) {
			return;
		}
		// Main hand is checked first, so with sticks in both hands the main-hand one is thrown.
		InteractionHand stickHand = resolveStickHand(player);
		if (stickHand == null) {
			return;
		}

		// Only one fetch per player: the old task is dropped first and its stick released.
		FetchTask previous = ACTIVE_FETCH_BY_PLAYER.remove(player.getUUID());
		if (previous != null) {
			releaseStick(player.level().getServer(), previous);
			// For later phases releaseStick has just dropped a stick at this wolf; clearing its
			// mouth here keeps the stick from existing twice.
			Entity previousWolf = player.level().getEntity(previous.wolfId);
			if (previousWolf instanceof Wolf wolf) {
				setWolfCarryingStick(wolf, false);
			}
		}

		Vec3 look = player.getLookAngle();
		Vec3 spawnPos = player.getEyePosition().add(look.scale(0.35));
		// The look vector is normalized, scaled to 0.9 and lifted by 0.1; looking level gives 0.9
		// forward and 0.1 up.
		Vec3 velocity = look.normalize().scale(THROW_SPEED).add(0.0, 0.1, 0.0);

		// Creative players throw without losing the held stick.
		if (!player.isCreative()) {
			ItemStack inHand = player.getItemInHand(stickHand);
			if (inHand.isEmpty() || inHand.getItem() != Items.STICK) {
				return;
			}
			inHand.shrink(1);
		}

		ItemEntity thrown = new ItemEntity(player.level(), spawnPos.x, spawnPos.y, spawnPos.z, new ItemStack(Items.STICK));
		thrown.setDeltaMovement(velocity);
		thrown.setPickUpDelay(THROWN_STICK_PICKUP_DELAY_TICKS);
		player.level().addFreshEntity(thrown);

		// The stick is thrown even with no owned baby wolf within 24 blocks. No task is made then,
		// and it despawns like any dropped item.
		Wolf wolf = findClosestOwnedBabyWolf(player, PICK_RADIUS);
		if (wolf == null) {
			return;
		}
		// Only a stick with a fetching wolf is kept from despawning; releaseStick changes the
		// lifetime again if the task ends early.
		thrown.setUnlimitedLifetime();
		// Strips any tagged stick the pup still holds before it sets off.
		setWolfCarryingStick(wolf, false);
		wakeWolf(wolf);
		wolf.getNavigation().moveTo(thrown, 1.25);
		ACTIVE_FETCH_BY_PLAYER.put(player.getUUID(), new FetchTask(wolf.getUUID(), thrown.getUUID(), FetchPhase.OUTBOUND));
	}

	public static void handleWhistleRequest(ServerPlayer player, boolean callAll) {
		if (player == null || !player.isAlive() || player.isSpectator()) {
			return;
		}

		AABB area = player.getBoundingBox().inflate(WHISTLE_RADIUS, WHISTLE_RADIUS, WHISTLE_RADIUS);
		Wolf nearest = null;
		double nearestDist = Double.MAX_VALUE;
		for (Wolf wolf : player.level().getEntitiesOfClass(Wolf.class, area)) {
			if (!isOwnedBabyWolf(player, wolf)) {
				continue;
			}
			if (callAll) {
				callWolfToPlayer(player, wolf);
				continue;
			}
			double dist = wolf.distanceToSqr(player);
			if (dist < nearestDist) {
				nearestDist = dist;
				nearest = wolf;
			}
		}

		if (!callAll && nearest != null) {
			callWolfToPlayer(player, nearest);
		}
	}

	private static void tick(MinecraftServer server) {
		if (server == null) {
			return;
		}
		// Stored first because both whistle steps compare against it; the look step runs before
		// the fetch loop, so a fetching wolf's look target is reset to the stick or player later
		// in the same tick.
		LAST_SERVER_TICK = getServerTick(server);
		tickWhistleTeleportBlock();
		tickWhistleFollow(server);
		updateStickLookBehavior(server);
		if (ACTIVE_FETCH_BY_PLAYER.isEmpty()) {
			tickInterestReset(server);
			return;
		}
		// Iterates a copy because clearTask and deliverStickAndClear remove entries, which would
		// break iteration over the live map.
		Map<UUID, FetchTask> snapshot = new HashMap<>(ACTIVE_FETCH_BY_PLAYER);
		for (Map.Entry<UUID, FetchTask> entry : snapshot.entrySet()) {
			UUID playerId = entry.getKey();
			FetchTask task = entry.getValue();
			// getPlayer returns null for anyone offline, so a logout ends the task and releases
			// the stick.
			ServerPlayer player = server.getPlayerList().getPlayer(playerId);
			if (player == null || !player.isAlive()) {
				releaseStick(server, task);
				clearTask(playerId, server);
				continue;
			}

			Wolf wolf = findWolf(server, task.wolfId);
			if (wolf == null || wolf.isRemoved() || !wolf.isAlive()) {
				releaseStick(server, task);
				clearTask(playerId, server);
				continue;
			}

			if (task.phase == FetchPhase.OUTBOUND) {
				task.ticksInPhase++;
				ItemEntity stick = findStick(server, task.stickId);
				// The stick entity was not found in any level, so the task ends with nothing to
				// release.
				if (stick == null || stick.isRemoved()) {
					setWolfCarryingStick(wolf, false);
					clearTask(playerId, server);
					continue;
				}
				wakeWolf(wolf);
				// Runs every tick, stripping a tagged stick the pup may hold while chasing.
				setWolfCarryingStick(wolf, false);
				wolf.getNavigation().moveTo(stick, 1.25);
				wolf.getLookControl().setLookAt(stick, 40.0F, 30.0F);
				// Example: at OUTBOUND tick 21 with the wolf 15 blocks from the player, 225
				// exceeds 196, so the stick counts as fetched however far the wolf is from it.
				boolean ownerTeleportPull = task.ticksInPhase > 20 && wolf.distanceToSqr(player) > (14.0 * 14.0);
				if (wolf.distanceToSqr(stick) <= FETCH_REACH * FETCH_REACH || task.ticksInPhase > FETCH_OUTBOUND_TIMEOUT_TICKS || ownerTeleportPull) {
					// From here on the stick exists only as the wolf's mainhand item. It is dropped
					// back into the world only if the task ends before it is handed over.
					stick.discard();
					task.phase = FetchPhase.RETURNING;
					task.ticksInPhase = 0;
					setWolfCarryingStick(wolf, true);
				}
				continue;
			}

			wakeWolf(wolf);
			// Reasserted every tick, so if the mainhand item changes, a single stick is put back.
			setWolfCarryingStick(wolf, true);
			if (task.phase == FetchPhase.RETURNING) {
				wolf.getNavigation().moveTo(player, 1.25);
				wolf.getLookControl().setLookAt(player, 40.0F, 40.0F);
				// Within 2 blocks of the player the wolf switches to waiting.
				if (wolf.distanceToSqr(player) <= RETURN_RADIUS * RETURN_RADIUS) {
					task.phase = FetchPhase.AWAITING_PICKUP;
					task.ticksInPhase = 0;
				}
			} else {
				// The pup stands still facing the player; at 200 ticks the stick is handed over
				// automatically.
				task.ticksInPhase++;
				wolf.getNavigation().stop();
				wolf.getLookControl().setLookAt(player, 40.0F, 40.0F);
				if (task.ticksInPhase >= WAITING_PICKUP_TIMEOUT_TICKS) {
					deliverStickAndClear(player, server);
				}
			}
		}
		tickInterestReset(server);
	}

	private static InteractionResult onUseEntity(Player player, Level level, InteractionHand hand, Entity entity,
			@Nullable EntityHitResult hitResult) {
		// Fabric fires these callbacks on both sides; only the server side holds fetch state.
		if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.PASS;
		}
		if (!(entity instanceof Wolf wolf) || !wolf.isBaby()) {
			return InteractionResult.PASS;
		}
		// SUCCESS stops further handling of the click, so the usual wolf interaction runs only
		// when no stick was handed over.
		if (tryPickupAwaitingFetchStick(serverPlayer, wolf)) {
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hitResult) {
		if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.PASS;
		}
		// A block click has no target wolf, so the pickup test falls back to where the pup stands
		// relative to the player's view.
		return tryPickupAwaitingFetchStick(serverPlayer, null)
				? InteractionResult.SUCCESS
				: InteractionResult.PASS;
	}

	private static boolean tryPickupAwaitingFetchStick(ServerPlayer player, @Nullable Wolf clickedWolf) {
		if (player == null || !player.isAlive() || player.isSpectator()) {
			return false;
		}
		FetchTask task = ACTIVE_FETCH_BY_PLAYER.get(player.getUUID());
		if (task == null || task.phase != FetchPhase.AWAITING_PICKUP) {
			return false;
		}
		Wolf wolf = findWolf(player.level().getServer(), task.wolfId);
		if (wolf == null || !wolf.isAlive() || !wolf.isBaby()) {
			return false;
		}
		if (!wolf.isTame() || !wolf.isOwnedBy(player)) {
			return false;
		}
		// The stick must still be in the mainhand, where the tick loop keeps it during these
		// phases.
		if (!wolf.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.STICK)) {
			return false;
		}
		// A click on another baby wolf returns false, letting the normal interaction run.
		if (clickedWolf != null && !clickedWolf.getUUID().equals(wolf.getUUID())) {
			return false;
		}
		if (clickedWolf == null && !isAwaitingPickupInteractable(player, wolf)) {
			return false;
		}
		deliverStickAndClear(player, player.level().getServer());
		return true;
	}

	/**
	 * Each tick, every player holding a stick makes owned baby wolves within the look box face
	 * them, look interested and trail a point ahead of them.
	 */
	private static void updateStickLookBehavior(MinecraftServer server) {
		int serverTick = getServerTick(server);
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			InteractionHand stickHand = resolveStickHand(player);
			if (stickHand == null) {
				continue;
			}
			AABB area = player.getBoundingBox().inflate(LOOK_RADIUS);
			for (Wolf wolf : player.level().getEntitiesOfClass(Wolf.class, area)) {
				if (!wolf.isAlive() || !wolf.isBaby() || !wolf.isTame() || !wolf.isOwnedBy(player)) {
					continue;
				}
				wakeWolf(wolf);
				wolf.getLookControl().setLookAt(player, 40.0F, 40.0F);
				wolf.setIsInterested(true);
				// Pushes the expiry 10 ticks past now each tick, so the pose stays while the stick
				// is held.
				INTERESTED_WOLVES.put(wolf.getUUID(), serverTick + INTEREST_TTL_TICKS);
				// Fetching wolves keep the navigation set by the fetch loop.
				if (isWolfInActiveFetch(wolf)) {
					continue;
				}
				// The look vector includes pitch; a player at (0, 64, 0) looking level toward +x
				// gives the point (2, 64, 0), and looking down puts it lower.
				Vec3 front = player.position().add(player.getLookAngle().normalize().scale(FRONT_FOLLOW_DISTANCE));
				// The wolf moves only when farther than 2 blocks from that point, so it settles
				// instead of re-pathing each tick.
				if (wolf.distanceToSqr(front.x, front.y, front.z) > 4.0) {
					wolf.getNavigation().moveTo(front.x, front.y, front.z, 1.15);
				}
			}
		}
	}

	/**
	 * Ends the interested pose for wolves whose expiry tick has come and removes their entries.
	 */
	private static void tickInterestReset(MinecraftServer server) {
		int serverTick = getServerTick(server);
		if (INTERESTED_WOLVES.isEmpty()) {
			return;
		}
		Map<UUID, Integer> snapshot = new HashMap<>(INTERESTED_WOLVES);
		for (Map.Entry<UUID, Integer> entry : snapshot.entrySet()) {
			// An entry set at tick 100 expires at 110, since values not greater than the current
			// tick are cleared.
			if (entry.getValue() > serverTick) {
				continue;
			}
			Wolf wolf = findWolf(server, entry.getKey());
			if (wolf != null && wolf.isAlive()) {
				wolf.setIsInterested(false);
			}
			// Removed even when the wolf is not found, so unloaded wolves do not linger in the
			// map.
			INTERESTED_WOLVES.remove(entry.getKey());
		}
	}

	private static int getServerTick(MinecraftServer server) {
		// With no server the tick is 0, which makes every stored timer count as unexpired only if
		// it is positive.
		return server == null ? 0 : server.getTickCount();
	}

	/**
	 * Linear scan over all tasks, matching isFetchActiveForWolf.
	 */
	private static boolean isWolfInActiveFetch(Wolf wolf) {
		if (wolf == null) {
			return false;
		}
		UUID wolfId = wolf.getUUID();
		for (FetchTask task : ACTIVE_FETCH_BY_PLAYER.values()) {
			if (task != null && wolfId.equals(task.wolfId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears both the sit order and the sitting pose so a sitting pup stands up before the
	 * navigation set after it.
	 */
	private static void wakeWolf(Wolf wolf) {
		if (wolf == null) {
			return;
		}
		wolf.setOrderedToSit(false);
		wolf.setInSittingPose(false);
	}

	private static InteractionHand resolveStickHand(ServerPlayer player) {
		if (player == null) {
			return null;
		}
		if (player.getMainHandItem().getItem() == Items.STICK) {
			return InteractionHand.MAIN_HAND;
		}
		if (player.getOffhandItem().getItem() == Items.STICK) {
			return InteractionHand.OFF_HAND;
		}
		return null;
	}

	private static boolean isOwnedBabyWolf(ServerPlayer player, Wolf wolf) {
		return wolf != null && wolf.isAlive() && wolf.isBaby() && wolf.isTame() && wolf.isOwnedBy(player);
	}

	/**
	 * Decides whether a block click counts as reaching the awaiting pup, using the pup's box
	 * center in a cylinder along the look direction plus a distance cap.
	 */
	private static boolean isAwaitingPickupInteractable(ServerPlayer player, Wolf wolf) {
		if (player == null || wolf == null) {
			return false;
		}
		Vec3 eyePos = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		// A zero-length look vector cannot be normalized, so only the plain distance is checked.
		if (look.lengthSqr() <= 1.0E-6) {
			return wolf.distanceToSqr(player) <= (AWAITING_PICKUP_RANGE * AWAITING_PICKUP_RANGE);
		}
		Vec3 forward = look.normalize();
		Vec3 target = wolf.getBoundingBox().getCenter();
		Vec3 delta = target.subtract(eyePos);
		// Example: a center 2 blocks ahead and 1 block to the side gives forwardDist 2 and
		// lateralDist 1, both within the limits; centers up to 0.35 blocks behind the eyes still
		// pass.
		double forwardDist = delta.dot(forward);
		if (forwardDist < -0.35 || forwardDist > AWAITING_PICKUP_RANGE) {
			return false;
		}
		Vec3 lateralVec = delta.subtract(forward.scale(forwardDist));
		double lateralDist = lateralVec.length();
		if (lateralDist > AWAITING_PICKUP_LATERAL) {
			return false;
		}
		// distanceToSqr uses entity positions, not box center and eyes, so this cap is measured
		// foot to foot.
		return wolf.distanceToSqr(player) <= (AWAITING_PICKUP_RANGE * AWAITING_PICKUP_RANGE);
	}

	/**
	 * Starts two timers on the same tick: teleport block for 200 ticks and following for 100
	 * ticks.
	 */
	private static void callWolfToPlayer(ServerPlayer player, Wolf wolf) {
		wakeWolf(wolf);
		int serverTick = getServerTick(player.level().getServer());
		WHISTLE_BLOCK_TELEPORT_UNTIL.put(wolf.getUUID(), serverTick + WHISTLE_TELEPORT_BLOCK_TICKS);
		WHISTLE_FOLLOWING_WOLVES.put(wolf.getUUID(), new WhistleFollowState(player.getUUID(), serverTick + WHISTLE_FOLLOW_TICKS));
		wolf.getNavigation().moveTo(player, 1.25);
		wolf.getLookControl().setLookAt(player, 40.0F, 40.0F);
	}

	/**
	 * Drops teleport-block entries whose end tick has been reached.
	 */
	private static void tickWhistleTeleportBlock() {
		if (WHISTLE_BLOCK_TELEPORT_UNTIL.isEmpty()) {
			return;
		}
		Iterator<Map.Entry<UUID, Integer>> it = WHISTLE_BLOCK_TELEPORT_UNTIL.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, Integer> entry = it.next();
			if (entry.getValue() <= LAST_SERVER_TICK) {
				it.remove();
			}
		}
	}

	/**
	 * Each tick keeps a whistled pup near its caller, dropping the entry on expiry, when the wolf
	 * is gone or grown, when it is fetching, or when the owner is offline, dead, spectating or no
	 * longer its owner.
	 */
	private static void tickWhistleFollow(MinecraftServer server) {
		if (server == null || WHISTLE_FOLLOWING_WOLVES.isEmpty()) {
			return;
		}
		Iterator<Map.Entry<UUID, WhistleFollowState>> it = WHISTLE_FOLLOWING_WOLVES.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, WhistleFollowState> entry = it.next();
			WhistleFollowState state = entry.getValue();
			if (state == null || state.untilTick <= LAST_SERVER_TICK) {
				it.remove();
				continue;
			}
			Wolf wolf = findWolf(server, entry.getKey());
			if (wolf == null || !wolf.isAlive() || !wolf.isBaby()) {
				it.remove();
				continue;
			}
			// An active fetch ends the whistle follow, so fetch navigation wins.
			if (isWolfInActiveFetch(wolf)) {
				it.remove();
				continue;
			}
			ServerPlayer owner = server.getPlayerList().getPlayer(state.ownerId);
			if (owner == null || !owner.isAlive() || owner.isSpectator() || !wolf.isOwnedBy(owner)) {
				it.remove();
				continue;
			}

			wakeWolf(wolf);
			wolf.setIsInterested(true);
			// Interest lasts to the later of the follow end and 10 ticks ahead; at tick 250 with
			// follow until 300 that is 300, and at tick 295 it is 305.
			INTERESTED_WOLVES.put(wolf.getUUID(), Math.max(state.untilTick, LAST_SERVER_TICK + INTEREST_TTL_TICKS));
			// Within 2 blocks of the owner the pup stops instead of pathing.
			if (wolf.distanceToSqr(owner) > RETURN_RADIUS * RETURN_RADIUS) {
				wolf.getNavigation().moveTo(owner, 1.25);
			} else {
				wolf.getNavigation().stop();
			}
			wolf.getLookControl().setLookAt(owner, 40.0F, 40.0F);
		}
	}

	/**
	 * Returns the nearest live, tamed baby wolf owned by the player in the box, or null.
	 */
	private static Wolf findClosestOwnedBabyWolf(ServerPlayer player, double radius) {
		if (player == null) {
			return null;
		}
		AABB area = player.getBoundingBox().inflate(radius);
		Wolf best = null;
		double bestDist = Double.MAX_VALUE;
		for (Wolf wolf : player.level().getEntitiesOfClass(Wolf.class, area)) {
			if (!(wolf.isAlive() && wolf.isBaby() && wolf.isTame() && wolf.isOwnedBy(player))) {
				continue;
			}
			double dist = wolf.distanceToSqr(player);
			if (dist < bestDist) {
				bestDist = dist;
				best = wolf;
			}
		}
		return best;
	}

	/**
	 * Searches every level in turn and returns the first Wolf with that UUID, or null.
	 */
	private static Wolf findWolf(MinecraftServer server, UUID wolfId) {
		if (server == null || wolfId == null) {
			return null;
		}
		for (ServerLevel level : server.getAllLevels()) {
			Entity entity = level.getEntity(wolfId);
			if (entity instanceof Wolf wolf) {
				return wolf;
			}
		}
		return null;
	}

	/**
	 * Lets other code ask whether a wolf is mid-fetch in any phase.
	 */
	public static boolean isFetchActiveForWolf(UUID wolfId) {
		if (wolfId == null || ACTIVE_FETCH_BY_PLAYER.isEmpty()) {
			return false;
		}
		for (FetchTask task : ACTIVE_FETCH_BY_PLAYER.values()) {
			if (task != null && wolfId.equals(task.wolfId)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWhistleTeleportBlockedForWolf(UUID wolfId) {
		if (wolfId == null || WHISTLE_BLOCK_TELEPORT_UNTIL.isEmpty()) {
			return false;
		}
		Integer until = WHISTLE_BLOCK_TELEPORT_UNTIL.get(wolfId);
		// Strictly greater, so the block ends on the tick stored as its end.
		return until != null && until > LAST_SERVER_TICK;
	}

	/**
	 * Removes the player's task and strips the fetch stick from its wolf; with a null server the
	 * task is still removed but the wolf is left as is.
	 */
	private static void clearTask(UUID playerId, MinecraftServer server) {
		FetchTask removed = ACTIVE_FETCH_BY_PLAYER.remove(playerId);
		if (removed == null || server == null) {
			return;
		}
		Wolf wolf = findWolf(server, removed.wolfId);
		setWolfCarryingStick(wolf, false);
	}

	private static void setWolfCarryingStick(Wolf wolf, boolean carrying) {
		if (wolf == null) {
			return;
		}
		ItemStack current = wolf.getItemBySlot(EquipmentSlot.MAINHAND);
		if (carrying) {
			wolf.addTag(FETCH_STICK_TAG);
			// Any other item, or a stack of more than one stick, is replaced by exactly one stick.
			if (!current.is(Items.STICK) || current.getCount() != 1) {
				wolf.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
			}
		} else {
			boolean tagged = wolf.entityTags().contains(FETCH_STICK_TAG);
			if (tagged) {
				wolf.removeTag(FETCH_STICK_TAG);
			}
			// A stick held without the tag is left alone, so a pup holding its own stick keeps it.
			if (current.is(Items.STICK) && tagged) {
				wolf.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
			}
		}
	}

	/**
	 * For a task that ends before the stick is handed over: a thrown stick still on the ground
	 * despawns again, and a fetch stick in the wolf's mouth is dropped at the wolf.
	 */
	private static void releaseStick(@Nullable MinecraftServer server, FetchTask task) {
		if (task.phase == FetchPhase.OUTBOUND) {
			ItemEntity stick = findStick(server, task.stickId);
			if (stick != null) {
				stick.setExtendedLifetime();
			}
			return;
		}
		Wolf wolf = findWolf(server, task.wolfId);
		// Only drops a stick into the world; clearing the mouth is left to the caller's later
		// clearTask or setWolfCarryingStick.
		if (wolf != null && wolf.entityTags().contains(FETCH_STICK_TAG) && wolf.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.STICK)) {
			ItemEntity drop = new ItemEntity(wolf.level(), wolf.getX(), wolf.getY() + 0.2, wolf.getZ(), new ItemStack(Items.STICK));
			drop.setDefaultPickUpDelay();
			wolf.level().addFreshEntity(drop);
		}
	}

	/**
	 * Gives the owner a fresh stick and ends the task, which also removes the stick from the
	 * wolf's mouth so none is duplicated.
	 */
	private static void deliverStickAndClear(ServerPlayer player, @Nullable MinecraftServer server) {
		if (player == null) {
			return;
		}
		ItemStack returned = new ItemStack(Items.STICK);
		// A full inventory makes the stick drop at the player instead.
		if (!player.getInventory().add(returned)) {
			player.drop(returned, false);
		}
		clearTask(player.getUUID(), server);
	}

	/**
	 * On server start, drops every mouth stick left on a wolf and removes the fetch tag.
	 */
	private static void sanitizePersistedFetchSticks(@Nullable MinecraftServer server) {
		if (server == null) {
			return;
		}
		for (ServerLevel level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (!(entity instanceof Wolf wolf)) {
					continue;
				}
				boolean tagged = wolf.entityTags().contains(FETCH_STICK_TAG);
				boolean hasStickInMouth = wolf.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.STICK);
				// Any wolf holding a stick is cleaned, tagged or not, as is any tagged wolf.
				if (!tagged && !hasStickInMouth) {
					continue;
				}
				if (isFetchActiveForWolf(wolf.getUUID())) {
					continue;
				}
				ItemStack hand = wolf.getItemBySlot(EquipmentSlot.MAINHAND);
				// Drops a copy of the whole held stack, then empties the mainhand and removes the
				// tag.
				if (hand.is(Items.STICK) && !hand.isEmpty()) {
					ItemEntity drop = new ItemEntity(level, wolf.getX(), wolf.getY() + 0.2, wolf.getZ(), hand.copy());
					drop.setDefaultPickUpDelay();
					level.addFreshEntity(drop);
				}
				wolf.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
				wolf.removeTag(FETCH_STICK_TAG);
			}
		}
	}

	/**
	 * Searches every level for an item entity with the stick's UUID, returning null when none is
	 * loaded.
	 */
	private static ItemEntity findStick(MinecraftServer server, UUID stickId) {
		if (server == null || stickId == null) {
			return null;
		}
		for (ServerLevel level : server.getAllLevels()) {
			Entity entity = level.getEntity(stickId);
			if (entity instanceof ItemEntity itemEntity) {
				return itemEntity;
			}
		}
		return null;
	}
}
