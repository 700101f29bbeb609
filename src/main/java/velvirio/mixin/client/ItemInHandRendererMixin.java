/*
 * Draws the carried entity in first person in place of the hand's item. When it is not drawn, the
 * hook suppresses the virtual off-hand stack that the off-hand getter hook supplies. It hooks the
 * head of the arm-with-item render for the local player only. When the carry renderer reports
 * success, vanilla item rendering for that hand is cancelled. When it reports failure, vanilla
 * drawing goes on unless the hidden-virtual check below applies.
 */
package velvirio.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.render.BabyCarryRenderer;
import velvirio.client.state.BabyCarryState;

@Mixin(value = ItemInHandRenderer.class, priority = 2000)
public abstract class ItemInHandRendererMixin {
    @Shadow
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equippedProgress) {
    }

    @Inject(
            method = "renderArmWithItem(Lnet/minecraft/client/player/AbstractClientPlayer;FFLnet/minecraft/world/InteractionHand;FLnet/minecraft/world/item/ItemStack;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;I)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velviRio$renderCarriedBaby(
            AbstractClientPlayer player,
            float partialTicks,
            float pitch,
            InteractionHand hand,
            float swingProgress,
            ItemStack stack,
            float equippedProgress,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int combinedLight,
            CallbackInfo ci
    ) {
        // Only the local player is handled; any other player renders as in vanilla.
        if (!(player instanceof LocalPlayer localPlayer)) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        Entity carried = BabyCarryState.getRenderTarget(client, localPlayer, hand);

        if (carried != null) {
            // The arm transform uses progress 0 rather than the incoming equippedProgress. It is
            // wrapped in push/pop, so the pose stack is restored whether or not the proxy
            // rendered.
            HumanoidArm arm = resolveArm(player, hand);
            poseStack.pushPose();
            applyItemArmTransform(poseStack, arm, 0.0f);
            boolean rendered = BabyCarryRenderer.renderProxy(carried, localPlayer, poseStack, collector, combinedLight, partialTicks, arm);
            poseStack.popPose();

            // Cancelling only after a successful render lets vanilla draw the real item when the
            // proxy could not be drawn.
            if (rendered) {
                ci.cancel();
                return;
            }
        }

        // The carried entity is drawn in place of the virtual off-hand item; when it was not drawn,
        // the virtual item itself is still skipped in first person.
        if (hand == InteractionHand.OFF_HAND
                && BabyCarryState.shouldHideOffhandVirtualInFirstPerson(client, localPlayer)) {
            ItemStack virtual = BabyCarryState.getVirtualOffhandItem(client, localPlayer);
            if (!virtual.isEmpty() && ItemStack.isSameItemSameComponents(stack, virtual)) {
                ci.cancel();
            }
        }
    }

    /**
     * Main hand maps to the player's main arm, and off hand to the other arm. For a left-handed
     * player, the off hand gives RIGHT.
     */
    private HumanoidArm resolveArm(AbstractClientPlayer player, InteractionHand hand) {
        HumanoidArm mainArm = player.getMainArm();
        if (hand == InteractionHand.MAIN_HAND) {
            return mainArm;
        }

        return mainArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }
}
