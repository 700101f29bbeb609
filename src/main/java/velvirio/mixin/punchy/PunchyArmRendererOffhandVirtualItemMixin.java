/*
 * Swaps the off-hand stack read by the target's first-person render for a virtual off-hand item
 * when the real off hand is empty. The virtual item comes from the carry state, and the carry
 * state can also veto showing it in first person. Because require is 0, the target method can lack
 * this call and the mixin still loads without applying.
 */
package velvirio.mixin.punchy;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

import velvirio.client.state.BabyCarryState;

@Pseudo
@Mixin(targets = "punchy.client.render.PunchyArmRenderer", remap = false)
public abstract class PunchyArmRendererOffhandVirtualItemMixin {
    @ModifyExpressionValue(
            method = "renderFirstPerson",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/player/LocalPlayer;getOffhandItem()Lnet/minecraft/world/item/ItemStack;"
            ),
            require = 0,
            remap = false
    )
    private static ItemStack velviRio$virtualOffhandItem(
            ItemStack original,
            ItemInHandRenderer handRenderer,
            LocalPlayer player,
            float partialTicks,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int combinedLight
    ) {
        // A real off-hand item always wins, so the virtual item never covers something the player
        // actually holds.
        if (original != null && !original.isEmpty()) {
            return original;
        }
        Minecraft client = Minecraft.getInstance();
        // When the carry state asks to hide the virtual item in first person, the empty original
        // is kept and the target draws an empty off hand.
        if (BabyCarryState.shouldHideOffhandVirtualInFirstPerson(client, player)) {
            return original;
        }
        ItemStack virtual = BabyCarryState.getVirtualOffhandItem(client, player);
        // An empty virtual stack also falls back to the original, so the result is the real item,
        // the virtual item, or the original empty stack.
        return virtual.isEmpty() ? original : virtual;
    }
}
