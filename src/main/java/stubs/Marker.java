/*
 * Final class with no members, so it cannot be subclassed or extended.
 */
package stubs;

public final class Marker {
}
