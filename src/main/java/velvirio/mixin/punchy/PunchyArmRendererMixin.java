/*
 * Replaces the target's first-person held-item render with a rendered carried entity when the arm
 * being drawn is carrying one. The injected hook maps the drawn arm to a hand, asks the carry
 * state for that hand's render target, positions the pose stack at the hand, and draws through the
 * carry renderer. The target's item render is cancelled only when that draw reports success, so a
 * failed draw still shows the normal item.
 */
package velvirio.mixin.punchy;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.render.BabyCarryRenderer;
import velvirio.client.state.BabyCarryState;

@Pseudo
@Mixin(targets = "punchy.client.render.PunchyArmRenderer", remap = false)
public abstract class PunchyArmRendererMixin {
    @Inject(
            method = "renderItemInHand",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void velviRio$hidePunchyHeldItemWhenCarrying(
            ItemInHandRenderer handRenderer,
            PlayerModel playerModel,
            AvatarRenderState renderState,
            LocalPlayer player,
            HumanoidArm arm,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int combinedLight,
            Matrix4f rootWorld,
            ModelPart geoArm,
            ModelPart geoItem,
            ModelPart geoGrip,
            float partialTicks,
            CallbackInfo ci
    ) {
        // Any missing render input leaves the target's render untouched rather than risking a
        // half-set pose.
        if (player == null || arm == null || poseStack == null || collector == null || playerModel == null || renderState == null) {
            return;
        }

        // The target works in left/right arms while the carry state is keyed by interaction hand,
        // so the arm is converted first.
        InteractionHand hand = velviRio$resolveCarryHand(player, arm);
        Entity carried = BabyCarryState.getRenderTarget(Minecraft.getInstance(), player, hand);
        // No carried entity for this hand means the normal held item should draw as usual.
        if (carried == null) {
            return;
        }

        // Position the carried entity relative to the hand before rendering it in place of the held item
        poseStack.pushPose();
        playerModel.translateToHand(renderState, arm, poseStack);
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
        // Mirrors the sideways offset by arm, so the left arm moves x by -1/16 = -0.0625 and the
        // right arm by +0.0625; y and z offsets are the same for both.
        float side = arm == HumanoidArm.LEFT ? -1.0F : 1.0F;
        poseStack.translate(side / 16.0F, 0.125F, -0.625F);
        // Reports whether anything was drawn; the pose is popped either way so later rendering in
        // the target starts from the original matrix.
        boolean rendered = BabyCarryRenderer.renderProxy(
                carried,
                player,
                poseStack,
                collector,
                combinedLight,
                partialTicks,
                arm
        );
        poseStack.popPose();

        // Cancelling at HEAD skips the target's own item drawing only after the carried entity was
        // drawn, so the item is never hidden without a replacement.
        if (rendered) {
            ci.cancel();
        }
    }

    /**
     * Arm matching the player's main arm is the main hand and any other arm is the off hand; for
     * example, a left-handed player's left arm resolves to MAIN_HAND. Null input defaults to
     * MAIN_HAND.
     */
    private static InteractionHand velviRio$resolveCarryHand(LocalPlayer player, HumanoidArm arm) {
        if (player == null || arm == null) {
            return InteractionHand.MAIN_HAND;
        }
        HumanoidArm main = player.getMainArm();
        if (arm == main) {
            return InteractionHand.MAIN_HAND;
        }
        return InteractionHand.OFF_HAND;
    }
}
