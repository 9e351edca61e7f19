package app.model2;

/**
 * Posted when the user deletes a group message: the group (lastRead), the user (lastSeen) and the
 * message (lastSent).
 */
public class MessageTimestamps {
    private long lastRead;
    private long lastSeen;
    private long lastSent;

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getLastSent() {
        return lastSent;
    }

    public void setLastSent(long lastSent) {
        this.lastSent = lastSent;
    }
}
