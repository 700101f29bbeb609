// Stand-in for the animation mod's first-person item layer: only its tool kinds.
package punchy.client.renderer.layer;

public final class VanillaFirstPersonItemLayer {
	public enum ToolKind { TOOL, WEAPON, BLOCK, INGREDIENT }
}
