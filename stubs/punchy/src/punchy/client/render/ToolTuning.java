// Stand-in for the animation mod's per-item tuning: profiles looked up by item id, tool kind and hand.
package punchy.client.render;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import punchy.client.renderer.layer.VanillaFirstPersonItemLayer.ToolKind;
import punchy.config.PunchyTuningConfig;

public final class ToolTuning {
	public static final Map<Identifier, SpecificEntry> ITEM_SPECIFICS = new LinkedHashMap<>();

	public static void apply(PunchyTuningConfig.Data data) {
		ITEM_SPECIFICS.clear();
		data.itemSpecific.forEach((key, entry) -> {
			Identifier id = Identifier.tryParse(key);
			if (id != null && entry != null) {
				ITEM_SPECIFICS.put(id, new SpecificEntry(entry));
			}
		});
	}

	public static Profile getSpecificProfile(Identifier id, ToolKind kind, boolean leftHand) {
		SpecificEntry entry = ITEM_SPECIFICS.get(id);
		return entry == null || entry.kind != kind ? null : entry.profile(leftHand);
	}

	public static Profile getSpecificProfileIfPresent(Identifier id, boolean leftHand) {
		return getSpecificProfileOnly(id, leftHand);
	}

	public static Profile getSpecificProfileOnly(Identifier id, boolean leftHand) {
		SpecificEntry entry = ITEM_SPECIFICS.get(id);
		return entry == null ? null : entry.profile(leftHand);
	}

	public static ToolKind kindOf(Identifier id) {
		SpecificEntry entry = id == null ? null : ITEM_SPECIFICS.get(id);
		return entry == null ? null : entry.kind;
	}

	/** Whether the tuning of the item in that arm's hand turns the named animation off. */
	public static boolean suppresses(HumanoidArm arm, String animation) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) {
			return false;
		}
		ItemStack stack = player.getItemInHand(arm == player.getMainArm() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
		SpecificEntry entry = stack.isEmpty() ? null : ITEM_SPECIFICS.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
		return entry != null && entry.suppress != null && entry.suppress.contains(animation);
	}

	public static final class SpecificEntry {
		private final ToolKind kind;
		private final Profile right;
		private final Profile left;
		private final List<PunchyTuningConfig.CustomAnimationEntry> customAnimation;
		private final List<String> suppress;

		SpecificEntry(PunchyTuningConfig.SpecificEntry source) {
			this.kind = source.kind;
			this.right = source.right;
			this.left = source.left;
			this.customAnimation = source.customAnimation;
			this.suppress = source.suppress;
		}

		Profile profile(boolean leftHand) { return leftHand ? left : right; }
	}

	public static final class Profile {
		public float scale = 1.0F;
		public float offX;
		public float offY;
		public float offZ;
		public float rotX;
		public float rotY;
		public float rotZ;
		public float pivotX;
		public float pivotY;
		public float pivotZ;
	}
}
