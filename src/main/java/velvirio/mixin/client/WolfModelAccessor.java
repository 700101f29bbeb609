/*
 * Exposes the wolf model's head part through a Mixin-generated getter, so other client code can
 * read it.
 */
package velvirio.mixin.client;

import net.minecraft.client.model.animal.wolf.WolfModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WolfModel.class)
public interface WolfModelAccessor {
    @Accessor("head")
    ModelPart velviRio$getHead();
}
