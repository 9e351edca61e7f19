package com.garvolio.useropera.model;

import androidx.annotation.Keep;

import com.garvolio.muacommon.model.MuaRoomUserBaseEntity;

import java.util.List;

/**
 * 离开房间的数据: who left (the leave call's reply, or apiLeaveRoom of onUserLeaveRoom), the room's
 * audience count after it, and the audience list when the server sends one.
 */
@Keep
public class MuaLeaveRoomEntity {
    /**
     * 离开的用户ID
     */
    public long uid;
    /**
     * 观看人数
     */
    public int watchNumber;
    /**
     * 房间在线用户, may be null
     */
    public List<MuaRoomUserBaseEntity> users;

    public int getWatchNumber() {
        return watchNumber;
    }
}
