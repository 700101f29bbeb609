package velvirio.client.render;

/**
 * Render-state side-channel for wolf fetch stick visibility.
 */
public interface WolfFetchRenderStateExt {
	/**
	 * True when this wolf should show a stick in its mouth this frame.
	 */
	boolean velviRio$hasFetchStick();

	void velviRio$setHasFetchStick(boolean hasFetchStick);
}
