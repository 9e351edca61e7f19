// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.ReceivedProfile (the SDK is served by no registry).
package io.rong.imlib.model;

/** How a received message arrived: how many of its batch are left, and whether it waited offline. */
public class ReceivedProfile {
    private final int left;
    private final boolean offline;

    public ReceivedProfile(int left, boolean offline) {
        this.left = left;
        this.offline = offline;
    }

    public int getLeft() { return left; }
    public boolean hasPackage() { return left > 0; }
    public boolean isOffline() { return offline; }
}
