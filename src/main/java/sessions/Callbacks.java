package sessions;

import transfer.LiveConfigProtocol;

/**
 * Where a tracking context sends its events; nothing is sent while no listener is set.
 */
public final class Callbacks {
    public SessionListener listener;

    public void notifyFailure(LiveConfigProtocol transfer, int type, Exception e, SessionBase session) {
        SessionListener current = listener;
        if (current != null) {
            current.onSessionFailed(transfer, type, e, session);
        }
    }
}
