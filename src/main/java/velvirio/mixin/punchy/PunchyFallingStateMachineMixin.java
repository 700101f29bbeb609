/*
 * Skips the target falling state machine's whole tick while the local player carries anything, by
 * cancelling at its head. Otherwise the tick runs unchanged.
 */
package velvirio.mixin.punchy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.compat.PunchyCompat;

@Pseudo
@Mixin(targets = "punchy.client.state.FallingStateMachine", remap = false)
public abstract class PunchyFallingStateMachineMixin {
    @Inject(
            method = "tick",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void velviRio$disableFallingWhileCarryingBaby(Minecraft client, CallbackInfo ci) {
        // The client comes from the target's parameter, so a null client yields a null player and
        // the carry check decides whether the tick still runs.
        LocalPlayer player = client == null ? null : client.player;
        // Checks any carry, not a single arm, so falling is disabled even when only one hand holds
        // something.
        if (PunchyCompat.isAnyCarryActive(player)) {
            ci.cancel();
        }
    }
}
