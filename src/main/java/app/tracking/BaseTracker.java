package app.tracking;

import android.os.SystemClock;

import player.LedgerEntry;
import player.MusicPlayerController;
import player.PlayerRegistry;

import sessions.Callbacks;
import sessions.SessionBase;
import sessions.SessionListener;
import sessions.SessionStore;
import sessions.SpaceItemDecoration;
import sessions.TrackedSession;

import transfer.LiveConfigProtocol;
import transfer.Services;
import transfer.Transfer;
import transfer.TransferSink;

/**
 * Receives transfer events and keeps the per-key and total byte counts of the session in the
 * context's store up to date. Subclasses decide how events reach a listener through the context's
 * callbacks.
 */
public abstract class BaseTracker implements TransferSink {

    public final SpaceItemDecoration context;

    public BaseTracker(SpaceItemDecoration context) {
        this.context = context;
        // The context keeps a reference to the tracker built last, and this happens before any
        // subclass constructor has run.
        this.context.tracker = this;
    }

    /**
     * Adds {@code bytesTransferred} to the session's count for {@code key} and to its total,
     * starts the transfer's clock on first use and reports the new total to the listener.
     */
    public final void addBytesTransferred(LiveConfigProtocol liveConfigProtocol,
                                    int key,
                                    long bytesTransferred) {
        SpaceItemDecoration context = this.context;
        SessionStore store = context.store;

        // Resolve the player from the registry when it is not set yet.
        if(liveConfigProtocol.player == null) {
            PlayerRegistry registry = Services.getInstance().registry;
            // The result is cached on the protocol object. When the registry has no entry for the
            // id, the player stays null and the lookup runs again on the next call.
            liveConfigProtocol.player = registry.players.byId.get(liveConfigProtocol.id);
        }

        SessionBase session = store.getSession(liveConfigProtocol);

        if (session != null) {
            // The key must already have a count, because unboxing a missing entry throws
            // NullPointerException. For example, a count of 500 plus 200 stores 700, and the
            // session total also grows by 200.
            synchronized(session) {
                long liveConfigProtocolTransferredBytes =
                        session.bytesByKey.get(key) + bytesTransferred;
                session.bytesByKey.put(key, liveConfigProtocolTransferredBytes);
                session.totalBytes += bytesTransferred;
            }
            Callbacks callbacks = context.callbacks;

            if(callbacks != null) {
                // This cast holds for sessions made by onStart and onStartAt, which always create
                // a TrackedSession.
                TrackedSession trackedSession = (TrackedSession) session;
                Transfer transfer = trackedSession.transfers.get(key);
                // Locking the transfer makes the zero check and the assignment atomic, so the
                // first caller to see 0 sets startTime exactly once. A missing transfer for the
                // key throws NullPointerException here.
                synchronized(transfer) {
                    if(transfer.startTime == 0L) {
                        transfer.startTime = SystemClock.uptimeMillis();
                    }
                }

                trackedSession.rate.record(bytesTransferred);

                SessionListener sessionListener = callbacks.listener;

                if(sessionListener != null) {
                    long totalBytes = session.bytesByKey.get(key);
                    Transfer currentTransfer = trackedSession.transfers.get(key);

                    // The listener is given the session-wide total, not the count for this key.
                    sessionListener.onBytesTotal(session.totalBytes);
                }
            }
        }
    }

    /**
     * Looks up the session's transfer and ledger entry for {@code key};
     * {@code bytesTransferred} is not used.
     */
    public final void reportTransfer(LiveConfigProtocol liveConfigProtocol,
                               int key,
                               long bytesTransferred) {
        SessionStore store = this.context.store;

        // Resolve the player from the registry when it is not set yet.
        if(liveConfigProtocol.player == null) {
            PlayerRegistry registry = Services.getInstance().registry;
            liveConfigProtocol.player = registry.players.byId.get(liveConfigProtocol.id);
        }

        SessionBase session = store.getSession(liveConfigProtocol);

        if (session != null) {
            Callbacks callbacks = this.context.callbacks;

            if(callbacks != null) {
                TrackedSession trackedSession = (TrackedSession) session;
                // Locking a missing transfer throws NullPointerException, just as in
                // addBytesTransferred.
                synchronized(trackedSession.transfers.get(key)) {
                    SystemClock.uptimeMillis();
                }

                SessionListener sessionListener = callbacks.listener;

                if(sessionListener != null) {
                    LedgerEntry entry = session.ledger.entries.get(key);
                    Transfer transfer = trackedSession.transfers.get(key);
                }
            } else if(this.context.tracker != null) {
                LedgerEntry entry = session.ledger.entries.get(key);
            }
        }
    }

    /**
     * Registers a new session for {@code liveConfigProtocol}, attaches the player when given
     * and tells the listener that the session started.
     */
    public final void onStart(LiveConfigProtocol liveConfigProtocol, MusicPlayerController player) {
        SpaceItemDecoration context = this.context;
        SessionStore store = context.store;
        TrackedSession session = new TrackedSession(liveConfigProtocol.id);

        // Under the store lock, only one concurrent start can become the first session. The player
        // is also attached before any other thread sees the map entry.
        synchronized(store) {
            // The first session is kept apart; later ones go into the map by id.
            if(store.first == null) {
                store.first = session;
            } else {
                // A later start with the same id replaces the earlier session in the map.
                store.sessions.put(liveConfigProtocol.id, session);
            }

            if(player != null) {
                session.attachPlayer(player);
            }
        }

        // The listener is notified outside the store lock.
        Callbacks callbacks = context.callbacks;

        if(callbacks != null) {
            SessionListener sessionListener = callbacks.listener;

            if(sessionListener != null) {
                // The listener receives the player exactly as passed, which may be null.
                sessionListener.onSessionStart(player);
            }
        }
    }

    /**
     * Passes a failure, together with the session it belongs to, to the callbacks.
     */
    public final void onFailure(LiveConfigProtocol liveConfigProtocol,
                          int type,
                          Exception e) {
        SpaceItemDecoration context = this.context;

        // The whole lookup and notifyFailure run while holding the context lock, so callback code
        // executes under that lock.
        synchronized(context) {
            SessionStore store = context.store;

            // Resolve the player from the registry when it is not set yet.
            if(liveConfigProtocol.player == null) {
                PlayerRegistry registry = Services.getInstance().registry;
                liveConfigProtocol.player = registry.players.byId.get(liveConfigProtocol.id);
            }

            // Unlike the other methods, this uses lookup with the resolved player rather than
            // getSession, and the session may be null.
            SessionBase session = store.lookup(liveConfigProtocol, liveConfigProtocol.player);
            Callbacks callbacks = context.callbacks;

            if(callbacks != null) {
                // When no callbacks are set, the failure is not reported anywhere.
                callbacks.notifyFailure(liveConfigProtocol, type, e, session);
                return;
            }

            if(context.tracker != null) {
                return;
            }
        }
    }

    /**
     * Same as {@link #onStart(LiveConfigProtocol, MusicPlayerController)}; {@code feedRate} is not used.
     */
    public final void onStartAt(LiveConfigProtocol liveConfigProtocol,
                          MusicPlayerController player,
                          int feedRate) {
        SpaceItemDecoration context = this.context;
        SessionStore store = context.store;
        // This body repeats onStart, so a change to one must be made to both.
        TrackedSession session = new TrackedSession(liveConfigProtocol.id);
        synchronized(store) {
            if(store.first == null) {
                store.first = session;
            } else {
                store.sessions.put(liveConfigProtocol.id, session);
            }

            if(player != null) {
                session.attachPlayer(player);
            }
        }

        Callbacks callbacks = context.callbacks;

        if(callbacks != null) {
            SessionListener sessionListener = callbacks.listener;

            if(sessionListener != null) {
                sessionListener.onSessionStart(player);
            }
        }
    }
}
