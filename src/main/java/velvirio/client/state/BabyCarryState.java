/*
 * Client-side record of baby carries, used by the render code to find which entity a player holds
 * and in which hand. Server syncs feed two stores: a map from carrier entity id to the carried
 * entity and hand, covering every carrier, and static fields for the local player's own carry. The
 * render-target lookups read only the map, while the tuning-id, virtual off-hand and fox checks
 * read the local fields. tick prunes both stores each client tick, and clear resets the local
 * fields and drops the local player's map entry.
 */
package velvirio.client.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import velvirio.registry.PuppiesItems;

public final class BabyCarryState {
	private static final String TUNING_PATH_PREFIX = "baby_carry_";
	private static final String UNKNOWN_PART = "unknown";

	/**
	 * The fields up to the suppress counter describe only the local player's carry, set by
	 * applyServerSync and reset by clear.
	 */
	private static boolean active;
	private static int targetEntityId = -1;
	private static InteractionHand sourceHand = InteractionHand.MAIN_HAND;
	/**
	 * Counts down once per tick; while above zero, getVirtualOffhandItem returns an empty stack.
	 */
	private static int offhandVirtualItemSuppressTicks;
	/**
	 * One entry per carrier id, so a newer sync for the same carrier replaces the older view.
	 */
	private static final Map<Integer, CarryView> ACTIVE_BY_CARRIER = new HashMap<>();

	private BabyCarryState() {
	}

	public static void onEntityInteract(Player player, Entity target, InteractionHand hand, InteractionResult result) {
		onOffhandUseAttempt(hand, result);
	}

	/**
	 * clear removes only the local player's map entry, and none when there is no player, so other
	 * carriers' entries wait for a later tick to be checked.
	 */
	public static void tick(Minecraft client) {
		if (client == null || client.player == null || client.level == null) {
			clear();
			return;
		}
		if (offhandVirtualItemSuppressTicks > 0) {
			offhandVirtualItemSuppressTicks--;
		}
		// The local carry is dropped as soon as its target is missing from the level or has been
		// removed.
		if (active) {
			Entity target = client.level.getEntity(targetEntityId);
			if (target == null || target.isRemoved()) {
				clear();
			}
		}
		// Entries are pruned when the view is null, the carrier is not found, or the carried
		// entity is missing or removed.
		ACTIVE_BY_CARRIER.entrySet().removeIf(entry -> {
			CarryView view = entry.getValue();
			if (view == null) {
				return true;
			}
			Entity carrier = client.level.getEntity(entry.getKey());
			Entity carried = client.level.getEntity(view.entityId());
			return carrier == null || carried == null || carried.isRemoved();
		});
	}

	/**
	 * A negative carrier id is ignored. A sync changes that carrier's entry, and the local fields
	 * only when the carrier is the local player.
	 */
	public static void applyServerSync(boolean serverActive, int carrierEntityId, int entityId, InteractionHand hand) {
		if (carrierEntityId < 0) {
			return;
		}
		// For example, a stop sync for carrier 42 while the local player is 42 removes that entry
		// and also resets active, targetEntityId, sourceHand and the suppress counter.
		if (!serverActive) {
			ACTIVE_BY_CARRIER.remove(carrierEntityId);
			Minecraft client = Minecraft.getInstance();
			if (client != null && client.player != null && client.player.getId() == carrierEntityId) {
				clear();
			}
			return;
		}
		// A null hand defaults to the main hand, both here and for sourceHand. The map entry is kept
		// for every carrier; the local fields only for the local player's own carry.
		ACTIVE_BY_CARRIER.put(carrierEntityId, new CarryView(entityId, hand == null ? InteractionHand.MAIN_HAND : hand));
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.player == null || client.player.getId() != carrierEntityId) {
			return;
		}
		// The suppress counter is not reset here, so a suppression already in progress keeps
		// running after a new sync.
		active = true;
		targetEntityId = entityId;
		sourceHand = hand == null ? InteractionHand.MAIN_HAND : hand;
	}

	public static void clear() {
		active = false;
		targetEntityId = -1;
		sourceHand = InteractionHand.MAIN_HAND;
		offhandVirtualItemSuppressTicks = 0;
		Minecraft client = Minecraft.getInstance();
		if (client != null && client.player != null) {
			ACTIVE_BY_CARRIER.remove(client.player.getId());
		}
	}

	/**
	 * Counts only off-hand attempts while the local carry is itself in the off hand; any non-null
	 * result other than FAIL sets five ticks of suppression, while null or FAIL leaves the counter
	 * as it was.
	 */
	public static void onOffhandUseAttempt(InteractionHand hand, InteractionResult result) {
		if (hand != InteractionHand.OFF_HAND || !active || sourceHand != InteractionHand.OFF_HAND) {
			return;
		}
		if (result != null && result != InteractionResult.FAIL) {
			offhandVirtualItemSuppressTicks = 5;
		}
	}

	/**
	 * Reads the map, not the local fields, and returns the carried entity only if the player's
	 * entry uses exactly this hand and the entity still exists and is not removed.
	 */
	public static Entity getRenderTarget(Minecraft client, LocalPlayer player, InteractionHand hand) {
		if (client == null || client.level == null || player == null || hand == null) {
			return null;
		}
		CarryView view = ACTIVE_BY_CARRIER.get(player.getId());
		if (view == null || view.hand() != hand) {
			return null;
		}
		Entity target = client.level.getEntity(view.entityId());
		return target == null || target.isRemoved() ? null : target;
	}

	/**
	 * Same lookup for any Player, so the third-person layer can query remote carriers as well as
	 * the local one.
	 */
	public static Entity getRenderTargetForPlayer(Minecraft client, Player player, InteractionHand hand) {
		if (client == null || client.level == null || player == null || hand == null) {
			return null;
		}
		CarryView view = ACTIVE_BY_CARRIER.get(player.getId());
		if (view == null || view.hand() != hand) {
			return null;
		}
		Entity target = client.level.getEntity(view.entityId());
		return target == null || target.isRemoved() ? null : target;
	}

	/**
	 * Returns a tuning id only for the arm holding the local carry; for example a left-handed
	 * player carrying in OFF_HAND matches only RIGHT.
	 */
	public static Identifier getTuningIdForArm(LocalPlayer player, HumanoidArm arm) {
		if (!active || player == null || arm == null) {
			return null;
		}
		HumanoidArm sourceArm = resolveArmForHand(player, sourceHand);
		return sourceArm == arm ? resolveActiveTuningId(Minecraft.getInstance()) : null;
	}

	public static Identifier getTuningIdForHand(LocalPlayer player, InteractionHand hand) {
		if (!active || player == null || hand == null) {
			return null;
		}
		return sourceHand == hand ? resolveActiveTuningId(Minecraft.getInstance()) : null;
	}

	/**
	 * Null means the local player has no active carry.
	 */
	public static InteractionHand getActiveHand() {
		return active ? sourceHand : null;
	}

	/**
	 * The placeholder stack appears only for an off-hand carry whose target is invisible and while
	 * no suppression is counting down.
	 */
	public static ItemStack getVirtualOffhandItem(Minecraft client, LocalPlayer player) {
		if (client == null || player == null || offhandVirtualItemSuppressTicks > 0) {
			return ItemStack.EMPTY;
		}
		Entity target = getRenderTarget(client, player, InteractionHand.OFF_HAND);
		if (target == null) {
			return ItemStack.EMPTY;
		}
		if (!target.isInvisible()) {
			return ItemStack.EMPTY;
		}
		return PuppiesItems.createCarryPlaceholderStack();
	}

	/**
	 * Depends only on the local fields; client and player are checked for null but not read
	 * further.
	 */
	public static boolean shouldHideOffhandVirtualInFirstPerson(Minecraft client, LocalPlayer player) {
		if (client == null || player == null) {
			return false;
		}
		return active && sourceHand == InteractionHand.OFF_HAND;
	}

	/**
	 * For example punchy:baby_carry_minecraft_fox passes, while the same path under another
	 * namespace does not.
	 */
	public static boolean isTuningId(Identifier id) {
		return id != null
			&& "punchy".equals(id.getNamespace())
			&& id.getPath().startsWith(TUNING_PATH_PREFIX);
	}

	/**
	 * Matches a render state to the local carried baby fox by entity type and by lying within 0.8
	 * blocks (0.64 squared); for example offsets of 0.5, 0.5 and 0.3 give 0.59, so the held item
	 * is hidden.
	 */
	public static boolean shouldHideWorldFoxHeldItem(EntityRenderState state) {
		if (!active || state == null) {
			return false;
		}
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.level == null) {
			return false;
		}
		Entity target = client.level.getEntity(targetEntityId);
		if (!(target instanceof Fox fox) || !fox.isBaby()) {
			return false;
		}
		if (state.entityType != target.getType()) {
			return false;
		}
		double dx = target.getX() - state.x;
		double dy = target.getY() - state.y;
		double dz = target.getZ() - state.z;
		return dx * dx + dy * dy + dz * dz < 0.64;
	}

	/**
	 * Baby sniffers get a fixed snifflet id; every other target's id is built from its entity type
	 * registry key.
	 */
	private static Identifier resolveActiveTuningId(Minecraft client) {
		if (!active || client == null || client.level == null) {
			return null;
		}
		Entity target = client.level.getEntity(targetEntityId);
		if (target == null) {
			return null;
		}
		if (target instanceof Sniffer sniffer && sniffer.isBaby()) {
			return Identifier.fromNamespaceAndPath("punchy", TUNING_PATH_PREFIX + "minecraft_snifflet");
		}
		Identifier entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
		return toTuningId(entityTypeId);
	}

	private static HumanoidArm resolveArmForHand(LocalPlayer player, InteractionHand hand) {
		HumanoidArm mainArm = player.getMainArm();
		if (hand == InteractionHand.MAIN_HAND) {
			return mainArm;
		}
		return mainArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
	}

	/**
	 * For example minecraft:fox becomes punchy:baby_carry_minecraft_fox, and a null key becomes
	 * punchy:baby_carry_unknown_unknown.
	 */
	private static Identifier toTuningId(Identifier entityTypeId) {
		String namespace = sanitizeIdPart(entityTypeId == null ? null : entityTypeId.getNamespace());
		String path = sanitizeIdPart(entityTypeId == null ? null : entityTypeId.getPath());
		String tuningPath = TUNING_PATH_PREFIX + namespace + "_" + path;
		return Identifier.fromNamespaceAndPath("punchy", tuningPath);
	}

	/**
	 * Lowercases each character and keeps a-z, 0-9, underscore, dash and dot, replacing any other
	 * character with an underscore; for example "Mod:Fox Kit" becomes "mod_fox_kit", and null or
	 * blank input gives "unknown".
	 */
	private static String sanitizeIdPart(String raw) {
		if (raw == null || raw.isBlank()) {
			return UNKNOWN_PART;
		}
		StringBuilder out = new StringBuilder(raw.length());
		for (int i = 0; i < raw.length(); i++) {
			char c = Character.toLowerCase(raw.charAt(i));
			if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
				out.append(c);
			} else {
				out.append('_');
			}
		}
		if (out.length() == 0) {
			return UNKNOWN_PART;
		}
		return out.toString();
	}

	/**
	 * The carried entity's id and the hand holding it, as last synced for one carrier.
	 */
	private record CarryView(int entityId, InteractionHand hand) {
	}
}
