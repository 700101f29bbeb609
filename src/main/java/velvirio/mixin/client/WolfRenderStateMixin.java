/*
 * Adds a flag to each wolf render state recording whether the wolf holds a fetch stick. It stays
 * false until the wolf renderer hook sets it during state extraction, and later rendering of that
 * state can check it.
 */
package velvirio.mixin.client;

import net.minecraft.client.renderer.entity.state.WolfRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import velvirio.client.render.WolfFetchRenderStateExt;

@Mixin(WolfRenderState.class)
public abstract class WolfRenderStateMixin implements WolfFetchRenderStateExt {
    @Unique
    private boolean velviRio$hasFetchStick;

    @Override
    public boolean velviRio$hasFetchStick() {
        return this.velviRio$hasFetchStick;
    }

    @Override
    public void velviRio$setHasFetchStick(boolean hasFetchStick) {
        this.velviRio$hasFetchStick = hasFetchStick;
    }
}
