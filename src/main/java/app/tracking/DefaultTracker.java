package app.tracking;

import sessions.Callbacks;
import sessions.SpaceItemDecoration;
import sessions.SessionListener;

/**
 * {@link BaseTracker} that registers itself as the {@link SessionListener} of its own context.
 */
public abstract class DefaultTracker extends BaseTracker implements SessionListener {

    /**
     * Each tracker gets its own context and holder, and it receives its own session events through
     * the SessionListener it implements.
     */
    public DefaultTracker() {
        super(new SpaceItemDecoration(new TrackerHolder()));
        SpaceItemDecoration context = super.context;
        Callbacks callbacks = new Callbacks();
        callbacks.listener = this;
        context.callbacks = callbacks;
    }
}
