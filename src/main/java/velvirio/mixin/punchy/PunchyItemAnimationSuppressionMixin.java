/*
 * Forces the target item animation manager's swim, walk-on-water and rain dry-out suppression
 * checks to return true on an arm the carry logic marks as suppressed. Each hook takes the local
 * player from the client instance and asks the shared carry check about the given arm. If that
 * check is false, the target's own method runs and decides the result.
 */
package velvirio.mixin.punchy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import velvirio.compat.PunchyCompat;

@Pseudo
@Mixin(targets = "punchy.client.animation.ItemAnimationManager", remap = false)
public abstract class PunchyItemAnimationSuppressionMixin {
    /**
     * Returning true at HEAD cancels the target swim check only for the carry arm; other arms fall
     * through.
     */
    @Inject(
            method = "isSwimSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressSwimOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        // A missing client or player gives a null player, and the carry check then decides, so
        // outside a world the target usually keeps its own result.
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Walk-on-water follows the same carry-arm rule as the swim hook above.
     */
    @Inject(
            method = "isWalkOnWaterSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressWalkOnWaterOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Rain dry-out follows the same rule too, keeping all three animations off on the carrying arm
     * together.
     */
    @Inject(
            method = "isRainDryOutSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressDryOutOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }
}
