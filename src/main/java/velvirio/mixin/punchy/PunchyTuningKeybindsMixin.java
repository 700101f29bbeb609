/*
 * After the target tuning keybinds finish auto-selecting the current item, the compat layer
 * applies a tuning selection for a carry.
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
@Mixin(targets = "punchy.client.tuning.TuningKeybinds", remap = false)
public abstract class PunchyTuningKeybindsMixin {
    /**
     * TAIL runs after the target's own selection, so the carry selection is applied last in that
     * method.
     */
    @Inject(method = "autoSelectCurrentItem", at = @At("TAIL"), remap = false)
    private static void velviRio$selectCarryId(Minecraft client, CallbackInfo ci) {
        PunchyCompat.applyPunchyTuningSelectionForCarry(client);
    }
}
