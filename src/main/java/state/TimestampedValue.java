/*
 * Mutable pair of a public long timestamp and a public String value.
 */
package state;

public final class TimestampedValue {
	public long timestamp = 0;
	public String value = "";
}
