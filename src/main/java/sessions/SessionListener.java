package sessions;

import player.MusicPlayerController;
import transfer.LiveConfigProtocol;

/**
 * Told about the sessions a tracker follows: a start, the running byte total, and a failure.
 */
public interface SessionListener {
    void onSessionStart(MusicPlayerController player);

    void onBytesTotal(long totalBytes);

    void onSessionFailed(LiveConfigProtocol transfer, int type, Exception e, SessionBase session);
}
