/*
 * Turns off the target movement state machine's sprint lateral tilt for an arm the carry logic
 * marks as suppressed. Unlike the suppression hooks elsewhere, this check asks whether a feature
 * is enabled, so a carry arm forces false rather than true; other arms let the target decide.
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
@Mixin(targets = "punchy.client.state.MovementStateMachine", remap = false)
public abstract class PunchyMovementStateMachineMixin {
    @Inject(
            method = "isSprintLateralTiltEnabled",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$disableSprintTiltOnCarryArm(HumanoidArm currentArm, CallbackInfoReturnable<Boolean> cir) {
        // The player comes from the client instance, not from a parameter; with no client or
        // player, null goes to the carry check.
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client == null ? null : client.player;
        if (PunchyCompat.isCarrySuppressionActiveArm(player, currentArm)) {
            // Setting false at HEAD cancels the target method, so its own tilt rules are skipped
            // only while that arm is carrying.
            cir.setReturnValue(false);
        }
    }
}
