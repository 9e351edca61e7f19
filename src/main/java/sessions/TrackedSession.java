package sessions;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import player.LedgerEntry;
import player.MusicPlayerController;
import transfer.Transfer;

/**
 * A session whose parts are timed: each part has a {@link Transfer}, and {@link #rate} follows
 * how fast bytes arrive.
 */
public final class TrackedSession extends SessionBase {
    public final Map<Integer, Transfer> transfers = new HashMap<>();
    public final Rate rate = new Rate();
    public MusicPlayerController player;

    public TrackedSession(int id) {
        super(id);
    }

    /**
     * Takes the player state and opens every part it names at zero bytes.
     */
    public void attachPlayer(MusicPlayerController player) {
        this.player = player;
        for (int key = 0; key < player.partCount; key++) {
            bytesByKey.put(key, 0L);
            transfers.put(key, new Transfer());
            ledger.entries.put(key, new LedgerEntry(key));
        }
    }

    /**
     * Bytes per second since the first bytes were recorded.
     */
    public static final class Rate {
        private long firstTime;
        private long bytes;

        public synchronized void record(long bytesTransferred) {
            if (firstTime == 0L) {
                firstTime = SystemClock.uptimeMillis();
            }
            bytes += bytesTransferred;
        }

        public synchronized long bytesPerSecond() {
            long elapsed = SystemClock.uptimeMillis() - firstTime;
            return firstTime == 0L || elapsed <= 0 ? 0L : bytes * 1000L / elapsed;
        }
    }
}
