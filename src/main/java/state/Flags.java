/*
 * Two public mutable boolean flags, active and paused, both starting false.
 */
package state;

public final class Flags {
	public boolean active = false;
	public boolean paused = false;
}
