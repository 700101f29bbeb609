/*
 * Makes the local player's off-hand getter return the carry state's virtual item whenever the real
 * off-hand stack is empty, so code reading the off hand sees it. A real non-empty stack is always
 * returned as is.
 */
package velvirio.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import velvirio.client.state.BabyCarryState;

@Mixin(LivingEntity.class)
public abstract class LocalPlayerVirtualOffhandItemMixin {
    @ModifyReturnValue(method = "getOffhandItem", at = @At("RETURN"))
    private ItemStack velviRio$virtualOffhandItem(ItemStack original) {
        if (original != null && !original.isEmpty()) {
            return original;
        }

        // The hook applies to every living entity, so this check limits the swap to the local
        // player. All others get the original stack.
        if ((Object) this instanceof LocalPlayer player) {
            Minecraft client = Minecraft.getInstance();
            ItemStack virtual = BabyCarryState.getVirtualOffhandItem(client, player);
            if (!virtual.isEmpty()) {
                return virtual;
            }
        }

        return original;
    }
}
