/*
 * Stops a tamed wolf from teleporting to its owner while the server fetch manager reports either
 * an active fetch or a whistle teleport block for that wolf's UUID. The hook runs at the head of
 * the teleport check and forces its result to false. Any other tamable animal, and any unblocked
 * wolf, falls through to the normal check.
 */
package velvirio.mixin;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.wolf.Wolf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import velvirio.fabric.server.ServerWolfFetchManager;

@Mixin(TamableAnimal.class)
public abstract class TamableAnimalFetchTeleportMixin {
    @Inject(method = "shouldTryTeleportToOwner", at = @At("HEAD"), cancellable = true)
    private void velviRio$disableOwnerTeleportDuringFetch(CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof Wolf wolf)) {
            return;
        }

        if (ServerWolfFetchManager.isFetchActiveForWolf(wolf.getUUID())
                || ServerWolfFetchManager.isWhistleTeleportBlockedForWolf(wolf.getUUID())) {
            cir.setReturnValue(false);
        }
    }
}
