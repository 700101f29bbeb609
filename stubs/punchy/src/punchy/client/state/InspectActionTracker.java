// Stand-in for the animation mod's inspect tracker: counts inspect actions.
package punchy.client.state;

public final class InspectActionTracker {
	private static int recorded;

	public static void record() {
		recorded++;
		System.out.println("[punchy] inspect action " + recorded + " recorded");
	}
}
