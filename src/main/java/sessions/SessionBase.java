package sessions;

import java.util.HashMap;
import java.util.Map;

import player.LedgerEntry;

/**
 * The bytes counted for one transfer: per part (by key) and in total, and the ledger of its parts.
 */
public class SessionBase {
    public final int id;
    public final Map<Integer, Long> bytesByKey = new HashMap<>();
    public long totalBytes;
    public final Ledger ledger = new Ledger();

    public SessionBase(int id) {
        this.id = id;
    }

    public static final class Ledger {
        public final Map<Integer, LedgerEntry> entries = new HashMap<>();
    }
}
