/*
 * Invoker that lets mixins on LivingEntityRenderer subclasses call addLayer by casting the
 * renderer to this interface.
 */
package velvirio.mixin.client;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes LivingEntityRenderer's protected addLayer, so renderer mixins can append layers.
 */
@Mixin(LivingEntityRenderer.class)
public interface LivingEntityRendererAccessor {
    @Invoker("addLayer")
    boolean velviRio$addLayer(RenderLayer<?, ?> layer);
}
