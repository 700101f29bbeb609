/*
 * After the target tuning config reads a compat resource, passes both the resource and the parsed
 * result to the compat layer, which promotes top-level specifics into that result.
 */
package velvirio.mixin.punchy;

import net.minecraft.server.packs.resources.Resource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import velvirio.compat.PunchyCompat;

@Pseudo
@Mixin(targets = "punchy.config.PunchyTuningConfig", remap = false)
public abstract class PunchyTuningCompatResourceMixin {
    /**
     * RETURN runs after the target has built its result; the value is handed over as a plain
     * Object, unchanged by this hook.
     */
    @Inject(method = "readCompatResource", at = @At("RETURN"), remap = false)
    private static void velviRio$promoteTopLevelSpecifics(Resource resource, CallbackInfoReturnable<Object> cir) {
        PunchyCompat.promoteCompatTopLevelSpecifics(resource, cir.getReturnValue());
    }
}
