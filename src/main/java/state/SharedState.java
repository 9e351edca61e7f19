/*
 * Exposes one static Registry instance, so every user shares the same map.
 */
package state;

public abstract class SharedState {

	public static final Registry shared = new Registry();

}
