/*
 * Holds the mod identifier constant; the class has no instances.
 */
package velvirio;

public final class VelviRio {
	public static final String MOD_ID = "punchy_puppies";

	private VelviRio() {
	}
}
