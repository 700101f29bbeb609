/*
 * Reports every client entity interaction, with its final result, to the carry state.
 */
package velvirio.mixin.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import velvirio.client.state.BabyCarryState;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {
    /**
     * Hands the outcome of every entity interaction to the carry state once it is known.
     */
    @Inject(method = "interact", at = @At("RETURN"))
    private void velviRio$reportEntityInteract(Player player, Entity target, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // At RETURN the callback holds the result the game settled on. Per the state tests, a FAIL
        // on the off hand leaves the off-hand placeholder in place, while a passing use hides it
        // for a few ticks.
        BabyCarryState.onEntityInteract(player, target, hand, cir.getReturnValue());
    }
}
