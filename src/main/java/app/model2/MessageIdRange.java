package app.model2;

/**
 * Posted when a group chat's members or admins have changed: the group (startId) and the user
 * concerned (endId).
 */
public class MessageIdRange {
    private long startId;
    private long endId;

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public long getEndId() {
        return endId;
    }

    public void setEndId(long endId) {
        this.endId = endId;
    }
}
