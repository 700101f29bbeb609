/*
 * Adds a PlayerBabyCarryLayer to each player renderer as it is constructed, so another player's
 * carry is drawn at that player's arm in third person. The renderer is cast through Object because
 * the mixin class has no static relation to AvatarRenderer. The accessor interface supplies the
 * otherwise protected addLayer.
 */
package velvirio.mixin.client;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import velvirio.client.render.PlayerBabyCarryLayer;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
    /**
     * Runs at the end of the constructor, so the carry layer is appended after the layers vanilla
     * registers.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void velviRio$addBabyCarryLayer(EntityRendererProvider.Context context, CallbackInfo ci) {
        ((LivingEntityRendererAccessor) this).velviRio$addLayer(
                new PlayerBabyCarryLayer((RenderLayerParent<AvatarRenderState, PlayerModel>) (AvatarRenderer) (Object) this)
        );
    }
}
