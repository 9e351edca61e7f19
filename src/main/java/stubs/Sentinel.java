/*
 * Final class whose only member is an explicit empty public no-argument constructor.
 */
package stubs;

public final class Sentinel {
    public Sentinel() {}
}
