package sessions;

import app.tracking.BaseTracker;
import app.tracking.TrackerHolder;

/**
 * The context a tracker works in: its sessions, where events go, and the tracker built on it last.
 */
public final class SpaceItemDecoration {
    public final TrackerHolder holder;
    public final SessionStore store = new SessionStore();
    public Callbacks callbacks;
    public BaseTracker tracker;

    public SpaceItemDecoration(TrackerHolder holder) {
        this.holder = holder;
    }
}
