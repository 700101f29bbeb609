/*
 * Makes the target tuning workbench report a carry tuning id as the held item id when one of the
 * player's hands is carrying. The screen's selected hand is tried first, then the other hand; with
 * no carry id in either hand the target's own lookup runs.
 */
package velvirio.mixin.punchy;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import velvirio.client.state.BabyCarryState;

@Pseudo
@Mixin(targets = "punchy.client.tuning.TuningWorkbenchScreen", remap = false)
public abstract class PunchyTuningWorkbenchScreenMixin {
    /**
     * Shadowed selection flag from the screen: true picks the off hand here, false picks the main
     * hand.
     */
    @Shadow(remap = false)
    private boolean leftHand;

    @Inject(method = "heldItemId", at = @At("HEAD"), cancellable = true, remap = false)
    private void velviRio$resolveCarryTuningId(CallbackInfoReturnable<Identifier> cir) {
        Minecraft mc = Minecraft.getInstance();
        // Without a client or player there is no carry to ask about, so the target method runs
        // unchanged.
        if (mc == null || mc.player == null) {
            return;
        }

        InteractionHand hand = leftHand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        Identifier carryId = BabyCarryState.getTuningIdForHand(mc.player, hand);
        if (carryId == null) {
            // Fall back to the other hand if the selected one carries nothing
            InteractionHand fallback = hand == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND
                    : InteractionHand.MAIN_HAND;
            carryId = BabyCarryState.getTuningIdForHand(mc.player, fallback);
        }

        // Only a found id cancels the target; a null id from both hands lets the screen fall back
        // to its normal held item.
        if (carryId != null) {
            cir.setReturnValue(carryId);
        }
    }
}
