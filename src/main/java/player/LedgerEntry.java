package player;

/**
 * The record of one part of a transfer in a session's ledger.
 */
public final class LedgerEntry {
    public final int key;

    public LedgerEntry(int key) {
        this.key = key;
    }
}
