package com.garvolio.useropera.model;

import androidx.annotation.Keep;

/**
 * 未读消息数: the unread counts of the notice lists (the retObj of MuaNoReadMsgEntity_Ret).
 */
@Keep
public class MuaNoReadMsgEntity {
    /**
     * 系统消息未读总数, shown on the room's message button
     */
    public long totalSystemNoRead;
    /**
     * 新用户推荐未读数
     */
    public long newUserPushNoRead;
}
