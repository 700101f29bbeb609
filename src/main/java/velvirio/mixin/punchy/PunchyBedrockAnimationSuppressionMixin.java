/*
 * Forces the target's bedrock-item swim, walk-on-water and rain dry-out suppression checks to
 * report true for an arm the carry logic marks as suppressed. Each of the three hooks reads the
 * local player from the client instance and asks the same carry check for the given arm. When that
 * check is false the hook does nothing and the target's own method decides the result.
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
@Mixin(targets = "punchy.client.bedrockitems.BedrockItemAnimationManager", remap = false)
public abstract class PunchyBedrockAnimationSuppressionMixin {
    /**
     * Setting a return value at HEAD cancels the target method, so its own swim check is skipped
     * only for the carry arm.
     */
    @Inject(
            method = "isSwimSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressBedrockSwimOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        // With no client or no player in a world, a null player is passed and the carry check
        // decides, leaving the target's own result whenever it does not report suppression.
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Same carry-arm rule as the swim hook, applied to the walk-on-water check.
     */
    @Inject(
            method = "isWalkOnWaterSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressBedrockWalkOnWaterOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Same carry-arm rule again, applied to the rain dry-out check, so all three animations stay
     * off together on the carrying arm.
     */
    @Inject(
            method = "isRainDryOutSuppressed",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$suppressBedrockDryOutOnCarryArm(HumanoidArm arm, CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, arm)) {
            cir.setReturnValue(true);
        }
    }
}
