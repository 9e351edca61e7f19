/*
 * Serializable bean for an intimacy value between two users, keyed by the mine and target user ids
 * with a timestamp; the intimacy is kept as a string, so any numeric use needs parsing.
 */
package com.garvolio.im.model;

import java.io.Serializable;

public class IntimacyInfo implements Serializable {
    private String intimacy;
    private long mineUid;
    private long targetUid;
    private long timeStamp;

    public String getIntimacy() {
        return intimacy;
    }

    public long getMineUid() {
        return mineUid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setMineUid(long mineUid) {
        this.mineUid = mineUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
