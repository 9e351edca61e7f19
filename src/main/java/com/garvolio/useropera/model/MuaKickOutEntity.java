package com.garvolio.useropera.model;

import androidx.annotation.Keep;

/**
 * 踢出房间的数据 (apiKickLive of onManageKickRoom, or the 10104 room command): the user kicked out
 * and the room's audience count after it.
 */
@Keep
public class MuaKickOutEntity {
    /**
     * 被踢出的用户ID
     */
    public long touid;
    /**
     * 观看人数
     */
    public int watchNumber;

    @Override
    public String toString() {
        return "MuaKickOutEntity{touid=" + touid + ", watchNumber=" + watchNumber + '}';
    }
}
