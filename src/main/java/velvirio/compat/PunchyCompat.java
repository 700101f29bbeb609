/*
 * Bridges this mod's baby-carry state to optional punchy.* client classes that are reached only
 * through reflection, so nothing here links to them at compile time. ensureLoaded resolves their
 * classes, fields, methods and constructors once and caches whether the bridge is usable. Most
 * public methods call it first and return false, null or nothing when it is not. Per-hand tuning
 * ids from BabyCarryState drive the profile lookup, the keybind selection and the search for an
 * inspect clip, which resolveCarryInspectSelection builds and triggerCarryInspect hands to a fresh
 * state machine. Reflective failures are caught and turned into the same neutral results.
 */
package velvirio.compat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.helpers.NOPLogger;

import velvirio.client.state.BabyCarryState;
import velvirio.registry.PuppiesItems;

/**
 * Every member is static and the private constructor prevents instances, so all callers share the
 * cached reflective handles below.
 */
public final class PunchyCompat {
    private static final Logger LOGGER = NOPLogger.NOP_LOGGER;
    /**
     * Only used to turn one top-level JSON object into an instance of the reflected SpecificEntry
     * class; Gson fills fields by name, so JSON keys must match that class's field names.
     */
    private static final Gson COMPAT_GSON = new Gson();

    /**
     * checked becomes true before the first load attempt, so loading is tried once per class load;
     * available holds that outcome and is returned directly afterwards.
     */
    private static boolean checked;
    private static boolean available;

    /**
     * These three lookups go through findMethod and may each stay null without failing the load.
     * The handles after them come from getDeclared* calls that throw when a member is absent,
     * which leaves the bridge unavailable.
     */
    private static Method toolTuningGetSpecificProfile;
    private static Method toolTuningGetSpecificIfPresent;
    private static Method toolTuningGetSpecificOnly;
    private static Field toolTuningItemSpecifics;
    private static Field specificEntryCustomAnimation;
    private static Field profileScale;
    private static Field profileOffX;
    private static Field profileOffY;
    private static Field profileOffZ;
    private static Field profileRotX;
    private static Field profileRotY;
    private static Field profileRotZ;
    private static Field profilePivotX;
    private static Field profilePivotY;
    private static Field profilePivotZ;
    private static Field tuningKeybindsHand;
    private static Field tuningKeybindsCurrentItemId;
    private static Field tuningKeybindsCurrentKind;
    private static Field punchyDataItemSpecific;
    /**
     * All constants of the reflected ToolKind enum in declaration order, walked by
     * resolveCarryTuning when the ingredient kind finds no profile.
     */
    private static Object[] punchyToolKindValues;
    /**
     * The INGREDIENT constant of that enum; it is tried first for profile lookup and written as
     * the keybind kind.
     */
    private static Object punchyIngredientKind;
    private static Class<?> punchySpecificEntryClass;
    private static Method customAnimationResolverResolveSingleName;
    private static Method customAnimationResolverMatchesWorldTriggers;
    private static Method punchyAnimationManagerResolveNamedClip;
    private static Method punchyTuningConfigGetMixPreferredOptionForStack;
    private static Constructor<?> inspectStateMachineConstructor;
    private static Method inspectStateMachinePlayClip;
    private static Constructor<?> inspectClipSelectionConstructor;
    private static Method inspectClipSelectionClipAccessor;
    private static Method handEquipStateMachineIsEquipInProgress;
    private static Field punchyAnimationManagerPoseHandler;
    private static Method poseHandlerIsPlaying;
    private static Method poseHandlerGetCurrentClip;
    private static Method poseHandlerGetCurrentTime;
    private static Method poseHandlerGetActiveArm;
    private static Method animationClipGetName;
    private static Method animationClipGetLength;

    private PunchyCompat() {
    }

    /**
     * Points the reflected tuning keybind state at the carried item so that keybinds edit the
     * carry profile. Returns true only when a carry tuning id was found and the static fields were
     * written.
     */
    public static boolean applyPunchyTuningSelectionForCarry(@Nullable Minecraft client) {
        if (client == null || client.player == null) return false;
        if (!ensureLoaded()) return false;
        try {
            // With no active carry hand, the hand already stored in the keybind state is reused;
            // anything that is not an InteractionHand aborts.
            InteractionHand hand = BabyCarryState.getActiveHand();
            if (hand == null) {
                Object handValue = tuningKeybindsHand.get(null);
                if (!(handValue instanceof InteractionHand parsed)) return false;
                hand = parsed;
            }
            Identifier carryId = BabyCarryState.getTuningIdForHand(client.player, hand);
            // If the chosen hand carries nothing, the other hand is checked, e.g. MAIN_HAND empty
            // and OFF_HAND carrying gives the off-hand id.
            if (carryId == null) {
                InteractionHand fallback = hand == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND;
                carryId = BabyCarryState.getTuningIdForHand(client.player, fallback);
            }
            if (carryId == null) return false;
            // The hand written is the one chosen above, even when the id came from the other hand.
            tuningKeybindsHand.set(null, hand);
            tuningKeybindsCurrentItemId.set(null, carryId);
            if (punchyIngredientKind != null) {
                tuningKeybindsCurrentKind.set(null, punchyIngredientKind);
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Nullable
    public static CarryTuning resolveCarryTuning(@Nullable Identifier tuningId, boolean leftHand) {
        if (tuningId == null || !ensureLoaded()) return null;
        try {
            Object profile = null;
            if (toolTuningGetSpecificProfile != null && punchyIngredientKind != null) {
                profile = toolTuningGetSpecificProfile.invoke(null, tuningId, punchyIngredientKind, leftHand);
            }
            if (profile == null && toolTuningGetSpecificProfile != null && punchyToolKindValues != null) {
                for (Object kind : punchyToolKindValues) {
                    // Null kinds and the ingredient kind, which was already tried, are skipped.
                    if (kind == null || kind == punchyIngredientKind) continue;
                    profile = toolTuningGetSpecificProfile.invoke(null, tuningId, kind, leftHand);
                    if (profile != null) break;
                }
            }
            if (profile == null && toolTuningGetSpecificIfPresent != null) {
                profile = toolTuningGetSpecificIfPresent.invoke(null, tuningId, leftHand);
            }
            if (profile == null && toolTuningGetSpecificOnly != null) {
                profile = toolTuningGetSpecificOnly.invoke(null, tuningId, leftHand);
            }
            if (profile == null) return null;

            // getFloat needs these fields to hold floats; any reflective error ends in the catch
            // and yields null.
            float scale = profileScale.getFloat(profile);
            float offX = profileOffX.getFloat(profile);
            float offY = profileOffY.getFloat(profile);
            float offZ = profileOffZ.getFloat(profile);
            float rotX = profileRotX.getFloat(profile);
            float rotY = profileRotY.getFloat(profile);
            float rotZ = profileRotZ.getFloat(profile);
            float pivotX = profilePivotX.getFloat(profile);
            float pivotY = profilePivotY.getFloat(profile);
            float pivotZ = profilePivotZ.getFloat(profile);

            return new CarryTuning(scale, new Vector3f(offX, offY, offZ), new Vector3f(rotX, rotY, rotZ), new Vector3f(pivotX, pivotY, pivotZ));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * True when the main hand holds a carry tuning id; this needs no reflection, so it works even
     * when ensureLoaded would fail.
     */
    public static boolean isCarrySuppressionActiveMainHand(@Nullable LocalPlayer player) {
        return player != null && BabyCarryState.getTuningIdForHand(player, InteractionHand.MAIN_HAND) != null;
    }

    public static boolean isAnyCarryActive(@Nullable LocalPlayer player) {
        return player != null
            && (BabyCarryState.getTuningIdForHand(player, InteractionHand.MAIN_HAND) != null
            || BabyCarryState.getTuningIdForHand(player, InteractionHand.OFF_HAND) != null);
    }

    /**
     * Maps a rendered arm to a hand through the player's main arm, e.g. a left-handed player (main
     * arm LEFT) asking about LEFT checks MAIN_HAND, and RIGHT checks OFF_HAND.
     */
    public static boolean isCarrySuppressionActiveArm(@Nullable LocalPlayer player, @Nullable HumanoidArm arm) {
        if (player == null || arm == null) return false;
        HumanoidArm mainArm = player.getMainArm();
        InteractionHand hand = arm == mainArm ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return BabyCarryState.getTuningIdForHand(player, hand) != null;
    }

    /**
     * A selection counts only if its clip accessor returns a non-null clip; an accessor that was
     * not loaded or that throws counts as no clip.
     */
    public static boolean hasInspectClip(@Nullable Object selection) {
        if (selection == null || !ensureLoaded() || inspectClipSelectionClipAccessor == null) return false;
        try {
            return inspectClipSelectionClipAccessor.invoke(selection) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Starts the carry inspect animation. It is refused while an equip animation runs, and it
     * needs an "inspect" selection with a clip. Each successful call builds a new
     * InspectStateMachine and plays the selection on it, then returns true.
     */
    public static boolean triggerCarryInspect(@Nullable Minecraft client) {
        if (client == null || client.player == null || !ensureLoaded()) return false;
        try {
            if (handEquipStateMachineIsEquipInProgress != null) {
                Object equipInProgress = handEquipStateMachineIsEquipInProgress.invoke(null);
                // A non-Boolean result is not treated as in progress, so the inspect may still
                // start.
                if (equipInProgress instanceof Boolean bool && bool) {
                    return false;
                }
            }
            Object selection = resolveCarryInspectSelection(client, "inspect");
            if (!hasInspectClip(selection)) return false;
            Object inspectStateMachine = inspectStateMachineConstructor.newInstance();
            inspectStateMachinePlayClip.invoke(inspectStateMachine, client, selection);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Nullable
    public static CarryInspectHeadPose resolveCarryInspectHeadPose(@Nullable LocalPlayer player, @Nullable HumanoidArm arm) {
        if (player == null || arm == null || !ensureLoaded() || punchyAnimationManagerPoseHandler == null) return null;
        try {
            Object poseHandler = punchyAnimationManagerPoseHandler.get(null);
            if (poseHandler == null) return null;

            Object playing = poseHandlerIsPlaying.invoke(poseHandler);
            if (!(playing instanceof Boolean active) || !active) return null;

            Object clip = poseHandlerGetCurrentClip.invoke(poseHandler);
            if (clip == null) return null;
            Object nameValue = animationClipGetName.invoke(clip);
            // Only clips whose name starts with this prefix drive the head; other playing clips
            // are ignored.
            if (!(nameValue instanceof String name) || !name.startsWith("inspect_baby_wolf")) return null;

            Object activeArmValue = poseHandlerGetActiveArm.invoke(poseHandler);
            // Only a different HumanoidArm rejects; a null or non-arm value lets the pose apply to
            // either arm.
            if (activeArmValue instanceof HumanoidArm activeArm && activeArm != arm) return null;

            // Time and length accept any Number, and fall back to 0 when the value is some other
            // type.
            float time = 0.0f;
            Object timeValue = poseHandlerGetCurrentTime.invoke(poseHandler);
            if (timeValue instanceof Float f) {
                time = f;
            } else if (timeValue instanceof Number n) {
                time = n.floatValue();
            }

            float length = 0.0f;
            Object lengthValue = animationClipGetLength.invoke(clip);
            if (lengthValue instanceof Float f) {
                length = f;
            } else if (lengthValue instanceof Number n) {
                length = n.floatValue();
            }
            // Guards the division below; a zero or near-zero length gives no pose instead of an
            // infinite or NaN progress.
            if (length <= 1.0e-4f) return null;

            // Progress is clamped to 0..1. easeIn rises over the first 22% of the clip and easeOut
            // falls from 1 at 70% to 0 at the end, so the envelope is full from 0.22 to 0.70 and no
            // pose is returned at progress 0 or 1. At progress 0.5 on the right arm the envelope is
            // 1, giving yaw 18 and pitch -8 + 2 = -6.
            float progress = Math.max(0.0f, Math.min(1.0f, time / length));
            // At progress 0.11 on the left arm: easeIn = smoothStep(0.22, 0.11) = 0.5 and easeOut
            // = 1, so the envelope is 0.5; yaw is -(10 + 4) * 0.5 = -7 and pitch is (-6 + 2 *
            // sin(0.11π)) * 0.5, about -2.66.
            float easeIn = smoothStep(0.22f, progress);
            float easeOut = 1.0f - smoothStep(0.70f, 1.0f, progress);
            float envelope = Math.max(0.0f, Math.min(1.0f, easeIn * easeOut));
            if (envelope <= 1.0e-4f) return null;

            float side = arm == HumanoidArm.LEFT ? -1.0f : 1.0f;
            float curiousYaw = side * (10.0f + 8.0f * envelope);
            float curiousPitch = -4.0f - 4.0f * envelope + (float) Math.sin(progress * (float) Math.PI) * 2.0f;
            // The curious values already grow with the envelope and are scaled by it again, so the
            // turn rises faster than linearly near the start and end.
            return new CarryInspectHeadPose(curiousYaw * envelope, curiousPitch * envelope);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads the resource's JSON and adds each top-level object keyed by a parsable Identifier to
     * the data's itemSpecific map as a reflected SpecificEntry. Keys already in the map keep their
     * existing entry. The field is replaced with a new map, and only when at least one entry was
     * added.
     */
    public static void promoteCompatTopLevelSpecifics(@Nullable Resource resource, @Nullable Object data) {
        if (resource == null || data == null || !ensureLoaded() || punchyDataItemSpecific == null || punchySpecificEntryClass == null) {
            return;
        }
        try (InputStream stream = resource.open(); InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!(parsed instanceof JsonObject root)) return;

            Object current = punchyDataItemSpecific.get(data);
            // The current map is copied instead of edited, so it is left untouched unless the copy
            // is written back; non-map values start an empty ordered map.
            Map<String, Object> itemSpecific = current instanceof Map<?, ?> map
                ? copyMap(map)
                : new LinkedHashMap<>();
            boolean changed = false;

            // A top-level key whose value is not a JSON object, such as a number, is skipped, as
            // is a key that is blank, already present or not a valid Identifier.
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                String key = entry.getKey();
                if (key == null || key.isBlank() || itemSpecific.containsKey(key)) continue;
                if (Identifier.tryParse(key) == null) continue;
                JsonElement value = entry.getValue();
                if (!(value instanceof JsonObject)) continue;

                // Gson may return null here, and that entry is then skipped.
                Object specific = COMPAT_GSON.fromJson(value, punchySpecificEntryClass);
                if (specific == null) continue;
                itemSpecific.put(key, specific);
                changed = true;
            }

            if (changed) {
                punchyDataItemSpecific.set(data, itemSpecific);
            }
        } catch (Throwable ignored) {
            // Compat-only path; ignore malformed or unavailable data.
        }
    }

    @Nullable
    public static Object resolveCarryInspectSelection(@Nullable Minecraft client, @Nullable String type) {
        if (client == null || client.player == null || type == null || type.isBlank() || !ensureLoaded()) return null;

        InteractionHand preferred = BabyCarryState.getActiveHand();
        Object selection = resolveCarryInspectSelectionForHand(client, preferred, type);
        if (selection != null) return selection;

        selection = resolveCarryInspectSelectionForHand(client, InteractionHand.OFF_HAND, type);
        if (selection != null) return selection;

        return resolveCarryInspectSelectionForHand(client, InteractionHand.MAIN_HAND, type);
    }

    @Nullable
    private static Object resolveCarryInspectSelectionForHand(Minecraft client, @Nullable InteractionHand hand, String type) {
        if (client.player == null || hand == null) return null;
        Identifier carryId = BabyCarryState.getTuningIdForHand(client.player, hand);
        if (carryId == null) return null;

        List<?> entries = getSpecificCustomAnimations(carryId);
        if (entries == null || entries.isEmpty()) return null;

        for (Object entry : entries) {
            if (!matchesAnimationType(entry, type)) continue;
            if (!matchesWorldTriggers(entry)) continue;
            String name = resolveAnimationName(entry);
            if (name == null || name.isBlank()) continue;
            try {
                // The preferred option is looked up again for each candidate entry and may be
                // null.
                String preferredOptionId = resolveCarryPreferredOptionId();
                Object clip = punchyAnimationManagerResolveNamedClip.invoke(null, name, client, hand, preferredOptionId);
                if (clip == null) continue;
                return inspectClipSelectionConstructor.newInstance(clip, hand, entry);
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    /**
     * Resolves every reflective class and member once. Classes load with initialize set to false,
     * so their static initializers are not run here. Any missing class, field or method or any
     * failed access check throws, and available stays false for the rest of the run.
     */
    private static boolean ensureLoaded() {
        if (checked) return available;
        // Set first so that a failed load is never retried.
        checked = true;
        try {
            ClassLoader loader = PunchyCompat.class.getClassLoader();
            Class<?> toolTuningClass = Class.forName("punchy.client.render.ToolTuning", false, loader);
            Class<?> specificEntryClass = Class.forName("punchy.client.render.ToolTuning$SpecificEntry", false, loader);
            Class<?> profileClass = Class.forName("punchy.client.render.ToolTuning$Profile", false, loader);
            Class<?> punchyDataClass = Class.forName("punchy.config.PunchyTuningConfig$Data", false, loader);
            Class<?> punchyCompatSpecificEntryClass = Class.forName("punchy.config.PunchyTuningConfig$SpecificEntry", false, loader);
            Class<?> tuningKeybindsClass = Class.forName("punchy.client.tuning.TuningKeybinds", false, loader);
            Class<?> toolKindClass = Class.forName("punchy.client.renderer.layer.VanillaFirstPersonItemLayer$ToolKind", false, loader);
            Class<?> customAnimationResolverClass = Class.forName("punchy.client.state.CustomAnimationResolver", false, loader);
            Class<?> customAnimationEntryClass = Class.forName("punchy.config.PunchyTuningConfig$CustomAnimationEntry", false, loader);
            Class<?> animationClipClass = Class.forName("punchy.client.animation.data.AnimationClip", false, loader);
            Class<?> punchyAnimationManagerClass = Class.forName("punchy.client.animation.PunchyAnimationManager", false, loader);
            Class<?> itemStackClass = Class.forName("net.minecraft.world.item.ItemStack", false, loader);
            Class<?> punchyTuningConfigClass = Class.forName("punchy.config.PunchyTuningConfig", false, loader);
            Class<?> handEquipStateMachineClass = Class.forName("punchy.client.state.HandEquipStateMachine", false, loader);
            Class<?> inspectStateMachineClass = Class.forName("punchy.client.state.InspectStateMachine", false, loader);
            Class<?> inspectClipSelectionClass = Class.forName("punchy.client.state.InspectStateMachine$ClipSelection", false, loader);
            Class<?> poseHandlerClass = Class.forName("punchy.client.animation.PoseHandler", false, loader);

            toolTuningGetSpecificProfile = findMethod(toolTuningClass, "getSpecificProfile", Identifier.class, toolKindClass, boolean.class);
            toolTuningGetSpecificIfPresent = findMethod(toolTuningClass, "getSpecificProfileIfPresent", Identifier.class, boolean.class);
            toolTuningGetSpecificOnly = findMethod(toolTuningClass, "getSpecificProfileOnly", Identifier.class, boolean.class);
            toolTuningItemSpecifics = toolTuningClass.getDeclaredField("ITEM_SPECIFICS");
            toolTuningItemSpecifics.setAccessible(true);
            specificEntryCustomAnimation = specificEntryClass.getDeclaredField("customAnimation");
            specificEntryCustomAnimation.setAccessible(true);

            profileScale = profileClass.getDeclaredField("scale");
            profileOffX = profileClass.getDeclaredField("offX");
            profileOffY = profileClass.getDeclaredField("offY");
            profileOffZ = profileClass.getDeclaredField("offZ");
            profileRotX = profileClass.getDeclaredField("rotX");
            profileRotY = profileClass.getDeclaredField("rotY");
            profileRotZ = profileClass.getDeclaredField("rotZ");
            profilePivotX = profileClass.getDeclaredField("pivotX");
            profilePivotY = profileClass.getDeclaredField("pivotY");
            profilePivotZ = profileClass.getDeclaredField("pivotZ");
            profileScale.setAccessible(true);
            profileOffX.setAccessible(true);
            profileOffY.setAccessible(true);
            profileOffZ.setAccessible(true);
            profileRotX.setAccessible(true);
            profileRotY.setAccessible(true);
            profileRotZ.setAccessible(true);
            profilePivotX.setAccessible(true);
            profilePivotY.setAccessible(true);
            profilePivotZ.setAccessible(true);

            tuningKeybindsHand = tuningKeybindsClass.getDeclaredField("hand");
            tuningKeybindsCurrentItemId = tuningKeybindsClass.getDeclaredField("currentItemId");
            tuningKeybindsCurrentKind = tuningKeybindsClass.getDeclaredField("currentKind");
            punchyDataItemSpecific = punchyDataClass.getDeclaredField("itemSpecific");
            tuningKeybindsHand.setAccessible(true);
            tuningKeybindsCurrentItemId.setAccessible(true);
            tuningKeybindsCurrentKind.setAccessible(true);
            punchyDataItemSpecific.setAccessible(true);
            punchySpecificEntryClass = punchyCompatSpecificEntryClass;

            customAnimationResolverResolveSingleName = customAnimationResolverClass.getDeclaredMethod("resolveSingleName", customAnimationEntryClass);
            customAnimationResolverResolveSingleName.setAccessible(true);
            customAnimationResolverMatchesWorldTriggers = customAnimationResolverClass.getDeclaredMethod("matchesWorldTriggers", customAnimationEntryClass);
            customAnimationResolverMatchesWorldTriggers.setAccessible(true);
            punchyAnimationManagerResolveNamedClip = punchyAnimationManagerClass.getDeclaredMethod(
                "resolveNamedClip",
                String.class,
                Minecraft.class,
                InteractionHand.class,
                String.class
            );
            punchyAnimationManagerResolveNamedClip.setAccessible(true);
            punchyAnimationManagerPoseHandler = punchyAnimationManagerClass.getDeclaredField("POSE_HANDLER");
            punchyAnimationManagerPoseHandler.setAccessible(true);
            punchyTuningConfigGetMixPreferredOptionForStack = punchyTuningConfigClass.getDeclaredMethod("getMixPreferredOptionForStack", itemStackClass);
            punchyTuningConfigGetMixPreferredOptionForStack.setAccessible(true);
            poseHandlerIsPlaying = poseHandlerClass.getDeclaredMethod("isPlaying");
            poseHandlerGetCurrentClip = poseHandlerClass.getDeclaredMethod("getCurrentClip");
            poseHandlerGetCurrentTime = poseHandlerClass.getDeclaredMethod("getCurrentTime");
            poseHandlerGetActiveArm = poseHandlerClass.getDeclaredMethod("getActiveArm");
            poseHandlerIsPlaying.setAccessible(true);
            poseHandlerGetCurrentClip.setAccessible(true);
            poseHandlerGetCurrentTime.setAccessible(true);
            poseHandlerGetActiveArm.setAccessible(true);
            animationClipGetName = animationClipClass.getDeclaredMethod("getName");
            animationClipGetLength = animationClipClass.getDeclaredMethod("getLength");
            animationClipGetName.setAccessible(true);
            animationClipGetLength.setAccessible(true);
            handEquipStateMachineIsEquipInProgress = handEquipStateMachineClass.getDeclaredMethod("isEquipInProgress");
            handEquipStateMachineIsEquipInProgress.setAccessible(true);
            inspectStateMachineConstructor = inspectStateMachineClass.getDeclaredConstructor();
            inspectStateMachineConstructor.setAccessible(true);
            inspectStateMachinePlayClip = inspectStateMachineClass.getDeclaredMethod("playClip", Minecraft.class, inspectClipSelectionClass);
            inspectStateMachinePlayClip.setAccessible(true);
            inspectClipSelectionConstructor = inspectClipSelectionClass.getDeclaredConstructor(animationClipClass, InteractionHand.class, customAnimationEntryClass);
            inspectClipSelectionConstructor.setAccessible(true);
            inspectClipSelectionClipAccessor = inspectClipSelectionClass.getDeclaredMethod("clip");
            inspectClipSelectionClipAccessor.setAccessible(true);

            // Throws, and leaves the bridge unavailable, if the ToolKind enum has no INGREDIENT
            // constant.
            punchyIngredientKind = Enum.valueOf(toolKindClass.asSubclass(Enum.class), "INGREDIENT");
            punchyToolKindValues = toolKindClass.getEnumConstants();

            // The three lookups are optional one by one, but with none of them resolveCarryTuning
            // could never find a profile, so the bridge counts as unavailable.
            if (toolTuningGetSpecificProfile == null && toolTuningGetSpecificIfPresent == null && toolTuningGetSpecificOnly == null) {
                available = false;
                return false;
            }
            available = true;
        } catch (Throwable ignored) {
            available = false;
        }
        return available;
    }

    @Nullable
    private static List<?> getSpecificCustomAnimations(Identifier tuningId) {
        if (tuningId == null || toolTuningItemSpecifics == null || specificEntryCustomAnimation == null) return null;
        try {
            Object specifics = toolTuningItemSpecifics.get(null);
            if (!(specifics instanceof Map<?, ?> map)) return null;
            Object entry = map.get(tuningId);
            if (entry == null) return null;
            Object animations = specificEntryCustomAnimation.get(entry);
            return animations instanceof List<?> list ? list : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads the entry's private type field on each call and compares both sides after
     * normalizeType; a non-String field normalizes to the empty string.
     */
    private static boolean matchesAnimationType(@Nullable Object entry, @Nullable String type) {
        if (entry == null || type == null) return false;
        try {
            Field typeField = entry.getClass().getDeclaredField("type");
            typeField.setAccessible(true);
            Object raw = typeField.get(entry);
            return normalizeType(type).equals(normalizeType(raw instanceof String str ? str : null));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Treats a missing result, a non-Boolean result or an exception as a pass, so the entry is
     * rejected only when the resolver explicitly returns false; without the resolver method it is
     * rejected.
     */
    private static boolean matchesWorldTriggers(@Nullable Object entry) {
        if (entry == null || customAnimationResolverMatchesWorldTriggers == null) return false;
        try {
            Object result = customAnimationResolverMatchesWorldTriggers.invoke(null, entry);
            return !(result instanceof Boolean bool) || bool;
        } catch (Throwable ignored) {
            return true;
        }
    }

    @Nullable
    private static String resolveAnimationName(@Nullable Object entry) {
        if (entry == null || customAnimationResolverResolveSingleName == null) return null;
        try {
            Object result = customAnimationResolverResolveSingleName.invoke(null, entry);
            return result instanceof String str ? str : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Makes type names comparable regardless of case, surrounding spaces and separators, e.g. "
     * Inspect_Idle " and "inspect-idle" both become "inspectidle"; null becomes "".
     */
    private static String normalizeType(@Nullable String type) {
        if (type == null) return "";
        return type.trim().toLowerCase().replace("_", "").replace("-", "").replace(" ", "");
    }

    /**
     * Hermite ease from 0 at x = 0 to 1 at x = edge, clamped outside that range, e.g. edge 0.22
     * and x 0.11 give t = 0.5 and 0.5. A near-zero edge becomes a hard step at 0.
     */
    private static float smoothStep(float edge, float x) {
        if (edge <= 1.0e-4f) return x > 0.0f ? 1.0f : 0.0f;
        float t = Math.max(0.0f, Math.min(1.0f, x / edge));
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Same curve between start and end, e.g. 0.70 to 1.0 at x 0.85 gives t = 0.5 and 0.5. A
     * reversed or empty range becomes a hard step at end.
     */
    private static float smoothStep(float start, float end, float x) {
        if (end <= start) return x >= end ? 1.0f : 0.0f;
        float t = Math.max(0.0f, Math.min(1.0f, (x - start) / (end - start)));
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Keeps only String keys in the source's iteration order; entries with other key types are
     * dropped.
     */
    private static Map<String, Object> copyMap(Map<?, ?> source) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (entry.getKey() instanceof String key) {
                out.put(key, entry.getValue());
            }
        }
        return out;
    }

    @Nullable
    private static String resolveCarryPreferredOptionId() {
        if (punchyTuningConfigGetMixPreferredOptionForStack == null) return null;
        try {
            Object result = punchyTuningConfigGetMixPreferredOptionForStack.invoke(null, PuppiesItems.createCarryPlaceholderStack());
            return result instanceof String str ? str : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Nullable
    private static Method findMethod(Class<?> owner, String name, Class<?>... params) {
        try {
            Method m = owner.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }

    /**
     * Values are copied from the profile's fields; rotation is in degrees, as the component name
     * states.
     */
    public record CarryTuning(float scale, Vector3f offset, Vector3f rotationDeg, Vector3f pivot) { }

    /**
     * Yaw is a signed offset, negative for the left arm, and both values are already scaled by the
     * envelope.
     */
    public record CarryInspectHeadPose(float yawDeltaDeg, float pitchDeg) { }
}
