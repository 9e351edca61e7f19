package sessions;

import java.util.HashMap;
import java.util.Map;

import player.MusicPlayerController;
import transfer.LiveConfigProtocol;

/**
 * The sessions of one tracking context: the first one started is kept apart, later ones by id.
 */
public final class SessionStore {
    public SessionBase first;
    public final Map<Integer, SessionBase> sessions = new HashMap<>();

    public synchronized SessionBase getSession(LiveConfigProtocol transfer) {
        if (first != null && first.id == transfer.id) {
            return first;
        }
        return sessions.get(transfer.id);
    }

    /**
     * The session of the transfer; when there is none yet and the player state is known, a new
     * one is opened for it.
     */
    public synchronized SessionBase lookup(LiveConfigProtocol transfer, MusicPlayerController player) {
        SessionBase session = getSession(transfer);
        if (session != null || player == null) {
            return session;
        }
        TrackedSession created = new TrackedSession(transfer.id);
        created.attachPlayer(player);
        if (first == null) {
            first = created;
        } else {
            sessions.put(transfer.id, created);
        }
        return created;
    }
}
