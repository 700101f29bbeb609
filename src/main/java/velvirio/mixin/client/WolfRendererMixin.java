/*
 * Gives each wolf renderer an extra fetch-stick layer and fills the per-state stick flag. The
 * constructor hook adds the layer once per renderer instance. The extraction hook runs after
 * vanilla has filled the state, so vanilla does not overwrite its value.
 */
package velvirio.mixin.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.render.WolfFetchRenderStateExt;
import velvirio.client.render.WolfFetchStickLayer;

@Mixin(WolfRenderer.class)
public abstract class WolfRendererMixin {
    /**
     * Runs at the end of construction. The layer is built from this renderer and the context's
     * item model resolver.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void velviRio$addFetchStickLayer(EntityRendererProvider.Context context, CallbackInfo ci) {
        ((LivingEntityRendererAccessor) this).velviRio$addLayer(
                new WolfFetchStickLayer((WolfRenderer) (Object) this, context.getItemModelResolver())
        );
    }

    /**
     * Written on every extraction, so the flag is true only while the wolf's main-hand slot holds
     * a stick, and it returns to false once it does not.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/animal/wolf/Wolf;Lnet/minecraft/client/renderer/entity/state/WolfRenderState;F)V",
            at = @At("TAIL")
    )
    private void velviRio$extractFetchStickState(Wolf wolf, WolfRenderState state, float partialTicks, CallbackInfo ci) {
        ((WolfFetchRenderStateExt) state).velviRio$setHasFetchStick(wolf.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.STICK));
    }
}
