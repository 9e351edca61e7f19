package app.model2;

/**
 * Posted when a relation gift is picked: the picked gift (lastAckTime), the gift set before
 * (lastReadTime) and the relation (lastSyncTime).
 */
public class ReadMarkers {
    private long lastAckTime;
    private long lastReadTime;
    private long lastSyncTime;

    public long getLastAckTime() {
        return lastAckTime;
    }

    public void setLastAckTime(long lastAckTime) {
        this.lastAckTime = lastAckTime;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
