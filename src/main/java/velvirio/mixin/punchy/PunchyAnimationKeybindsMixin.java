/*
 * Runs the carry inspect trigger from the target's client tick handler, when that class is
 * present, right after the inspect tracker records an action. Because it hooks that record call,
 * carry inspect fires only when the target itself registers an inspect key press in that tick.
 */
package velvirio.mixin.punchy;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.compat.PunchyCompat;

@Pseudo
@Mixin(targets = "punchy.client.input.AnimationKeybinds", remap = false)
public abstract class PunchyAnimationKeybindsMixin {
    /**
     * Shift AFTER places the call after record() returns, so the carry inspect sees the tracker
     * already updated; if the record call is never reached in a tick, nothing is triggered.
     */
    @Inject(method = "handleClientTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lpunchy/client/state/InspectActionTracker;record()V",
                    shift = At.Shift.AFTER
            ),
            remap = false)
    private static void velviRio$triggerCarryInspectOnKey(Minecraft client, CallbackInfo ci) {
        PunchyCompat.triggerCarryInspect(client);
    }
}
