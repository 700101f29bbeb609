/*
 * Replaces the off-hand hotbar icon with a small live model of the carried entity when the carry
 * state says the off hand is active and the real off-hand slot is empty. The slot hook skips
 * drawing the virtual stack at the off-hand position, and the hotbar tail hook then draws the
 * entity there. Both hooks use the same two position helpers, so the model lands where the skipped
 * icon would have been.
 */
package velvirio.mixin.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.state.BabyCarryState;

@Mixin(Gui.class)
public abstract class GuiOffhandVirtualItemMixin {
    /**
     * Set once any preview render throws. Nothing here clears it, so after one failure the tail
     * hook returns early for as long as the class is loaded.
     */
    private static boolean velviRio$previewDisabled;

    @Shadow
    @Final
    private Minecraft minecraft;

    /**
     * Gui draws every hotbar slot through this method, so each guard narrows the hook to one case:
     * the local player, off hand active in the carry state, real off-hand slot empty, off-hand
     * position, and a stack equal in item and components to the virtual one.
     */
    @Inject(method = "extractSlot", at = @At("HEAD"), cancellable = true)
    private void velviRio$hideVirtualOffhandItemIcon(
            GuiGraphicsExtractor graphics,
            int x,
            int y,
            DeltaTracker deltaTracker,
            Player player,
            ItemStack slotItem,
            int seed,
            CallbackInfo ci
    ) {
        if (!(player instanceof LocalPlayer localPlayer)) {
            return;
        }

        if (BabyCarryState.getActiveHand() != InteractionHand.OFF_HAND) {
            return;
        }

        if (!localPlayer.getInventory().getItem(Inventory.SLOT_OFFHAND).isEmpty()) {
            return;
        }

        // Position is the only test for the off-hand slot here, because the parameters carry no
        // slot index.
        if (!isOffhandSlot(graphics, localPlayer, x, y)) {
            return;
        }

        ItemStack virtual = BabyCarryState.getVirtualOffhandItem(minecraft, localPlayer);
        if (virtual.isEmpty() || !ItemStack.isSameItemSameComponents(slotItem, virtual)) {
            return;
        }

        ci.cancel();
    }

    /**
     * Runs after the vanilla hotbar is drawn, so the model is painted over it. The guards mirror
     * the slot hook's checks, so the model appears where the icon was skipped.
     */
    @Inject(method = "extractItemHotbar", at = @At("TAIL"))
    private void velviRio$renderVirtualOffhandBabyModel(
            GuiGraphicsExtractor graphics,
            DeltaTracker deltaTracker,
            CallbackInfo ci
    ) {
        if (velviRio$previewDisabled) {
            return;
        }

        LocalPlayer localPlayer = minecraft.player;
        if (localPlayer == null) {
            return;
        }

        if (BabyCarryState.getActiveHand() != InteractionHand.OFF_HAND) {
            return;
        }

        if (!localPlayer.getInventory().getItem(Inventory.SLOT_OFFHAND).isEmpty()) {
            return;
        }

        Entity activeCarry = BabyCarryState.getRenderTarget(minecraft, localPlayer, InteractionHand.OFF_HAND);
        if (!(activeCarry instanceof LivingEntity carried)) {
            return;
        }

        // The mouse point is set to the slot plus 8. The box runs from slot-1 to slot+17, so its
        // centre is also slot+8. Both look angles therefore come out as atan(0) = 0, and the model
        // faces straight out.
        int slotX = getOffhandSlotX(graphics, localPlayer);
        int slotY = getOffhandSlotY(graphics);
        float mouseX = slotX + 8.0F;
        float mouseY = slotY + 8.0F;

        // Visibility is switched off only for the draw, so an invisible entity still shows in the
        // preview. The finally block restores the world entity's flag even if rendering throws.
        boolean forceVisibleForUi = carried.isInvisible();
        if (forceVisibleForUi) {
            carried.setInvisible(false);
        }
        try {
            velviRio$extractEntityInHotbar(
                    graphics,
                    slotX - 1,
                    slotY - 1,
                    slotX + 17,
                    slotY + 17,
                    12,
                    mouseX,
                    mouseY,
                    carried
            );
        } finally {
            if (forceVisibleForUi) {
                carried.setInvisible(true);
            }
        }
    }

    private boolean isOffhandSlot(
            GuiGraphicsExtractor graphics,
            LocalPlayer player,
            int x,
            int y
    ) {
        return x == getOffhandSlotX(graphics, player) && y == getOffhandSlotY(graphics);
    }

    /**
     * Example: a scaled width of 320 gives a centre of 160. A left off hand is then at x 160-91-26
     * = 43, and a right one at 160+91+10 = 261. The player's main arm decides the side.
     */
    private int getOffhandSlotX(GuiGraphicsExtractor graphics, LocalPlayer player) {
        HumanoidArm offhandArm = player.getMainArm().getOpposite();
        int screenCenter = minecraft.getWindow().getGuiScaledWidth() / 2;
        return offhandArm == HumanoidArm.LEFT ? screenCenter - 91 - 26 : screenCenter + 91 + 10;
    }

    /**
     * With a scaled height of 240, the slot row is at y 240-16-3 = 221.
     */
    private int getOffhandSlotY(GuiGraphicsExtractor graphics) {
        return minecraft.getWindow().getGuiScaledHeight() - 16 - 3;
    }

    private void velviRio$extractEntityInHotbar(
            GuiGraphicsExtractor graphics,
            int x0,
            int y0,
            int x1,
            int y1,
            int size,
            float mouseX,
            float mouseY,
            LivingEntity living
    ) {
        try {
            EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
            if (dispatcher == null || minecraft.gameRenderer == null) {
                return;
            }

            dispatcher.prepare(minecraft.gameRenderer.getMainCamera(), living);
            EntityRenderState state = dispatcher.extractEntity(living, 1.0F);
            if (state == null) {
                return;
            }

            // The state is drawn inside a GUI box, so its shadow pieces are dropped and its
            // outline colour is zeroed first.
            state.shadowPieces.clear();
            state.outlineColor = 0;

            float cx = (x0 + x1) / 2.0F;
            float cy = (y0 + y1) / 2.0F;
            float lookX = (float) Math.atan((cx - mouseX) / 40.0F);
            float lookY = (float) Math.atan((cy - mouseY) / 40.0F);
            // The pose starts as a half turn about Z and then takes the vertical tilt: the look
            // angle times 20, converted from degrees to radians. With a centred mouse the tilt is
            // zero.
            Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
            Quaternionf cameraOrientation = new Quaternionf().rotateX(lookY * 20.0F * 0.017453292F);
            pose.mul(cameraOrientation);

            if (state instanceof LivingEntityRenderState livingState) {
                livingState.bodyRot = 180.0F + lookX * 20.0F;
                livingState.yRot = lookX * 20.0F;
                livingState.xRot = livingState.pose != Pose.FALL_FLYING ? -lookY * 20.0F : 0.0F;
                // Box sizes are divided by the current scale and the scale is reset to 1. For
                // example, scale 0.5 with a box height of 0.5 becomes a height of 1.0 at scale 1.
                livingState.boundingBoxWidth = livingState.boundingBoxWidth / livingState.scale;
                livingState.boundingBoxHeight = livingState.boundingBoxHeight / livingState.scale;
                livingState.scale = 1.0F;
            }

            // The lift uses half of the box height as it stands after any rescaling above.
            Vector3f translation = new Vector3f(0.0F, state.boundingBoxHeight / 2.0F, 0.0F);
            graphics.entity(state, size, translation, pose, cameraOrientation, x0, y0, x1, y1);
        } catch (Throwable ignored) {
            // Stop attempting the hotbar preview after the first failure.
            velviRio$previewDisabled = true;
        }
    }
}
