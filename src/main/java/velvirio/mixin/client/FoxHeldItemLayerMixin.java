/*
 * Cancels the fox held-item layer for a fox that the carry state marks as carried. This keeps a
 * carried baby fox's item from being drawn where the invisible fox stands in the world.
 */
package velvirio.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.FoxHeldItemLayer;
import net.minecraft.client.renderer.entity.state.FoxRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.state.BabyCarryState;

@Mixin(FoxHeldItemLayer.class)
public abstract class FoxHeldItemLayerMixin {
    /**
     * A carried baby fox is invisible in the world, but its layers still run; skipping this one
     * keeps its held item from floating where the fox is.
     */
    @Inject(
            method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/FoxRenderState;FF)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velviRio$hideCarriedFoxHeldItem(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, FoxRenderState state, float yRot, float xRot, CallbackInfo ci) {
        // The check can only use the extracted render state, since that is all the layer receives.
        // Foxes that are not carried reach the layer unchanged.
        if (BabyCarryState.shouldHideWorldFoxHeldItem(state)) {
            ci.cancel();
        }
    }
}
