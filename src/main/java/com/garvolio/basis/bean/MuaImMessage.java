/*
 * Mutable, public-field model of one chat message as the app tracks it. It combines ids,
 * conversation details, status ints, fastjson payloads and the RongCloud Message it may wrap.
 * Status flags are plain ints: the helpers treat an isCancelMsg of 1 as cancelled and compare
 * sendStatus with the SDK's READ sent status. toString lists fields for logging but omits msgType,
 * rawMessage, extraTag and timestampMs.
 */
package com.garvolio.basis.bean;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Date;
import java.util.Map;

public class MuaImMessage {
    /**
     * 消息创建时间
     */
    public Date createTime;

    /**
     * 消息id
     */
    public long msgCId;

    /**
     * 发送者id
     */
    public long senderId;

    /**
     * 消息接收对象ID
     */
    public long receiverId;

    /**
     * 聊天UGID
     */
    public long chatUgid;

    /**
     * 发送者UGID
     */
    public long senderUgid;

    /**
     * 群组id
     */
    public long groupId;

    /**
     * 消息是否是自己发送的
     */
    public boolean sendFromMy;

    /**
     * 消息发送状态
     */
    public int sendStatus;

    /**
     * 消息读取状态
     */
    public int readStatus;

    /**
     * Message payload as a fastjson JSONObject, the same JSON type used for the two extra-info
     * fields and referenceMsg.
     */
    public JSONObject jsonMsg;

    public String conversationId;

    public Conversation.ConversationType conversationType;

    /** 消息是否已读
     * 
     */
    public int msgIsRead;

    /**
     * 消息是否已经被撤回
     */
    public int isCancelMsg;

    /**
     * 消息的未读数量
     */
    public int unreadCount;

    /**
     * 聊天UGID额外信息
     */
    public JSONObject chatUgidExtraInfo;
    /**
     * 发送者UGID额外信息
     */
    public JSONObject senderUgidExtraInfo;

    /**
     * 是否是安静消息
     */
    public boolean isQuietMsg;

    /**
     * 消息额外信息
     */
    public String msgExtraInfo;
    /**
     * 该对话是否置顶
     */
    public boolean isTop;

    /**
     * 聊天剧本ID
     */
    public long chatScriptId;

    /**
     * 是否是默认不需要展示
     */
    public int isDefault;

    /**
     * 操作时间
     */
    public long operationTime;

    /**
     * Extension key-value map, which is null until assigned.
     */
    public Map<String, String> expansion;

    public String uuid;

    public JSONObject referenceMsg;
    public int msgType;

    /**
     * SDK message this model may have been built from, which can be null; it is excluded from
     * toString.
     */
    public Message rawMessage;

    public String extraTag;

    public long timestampMs;

    /**
     * Only the value 1 counts as cancelled; 0 and every other value read as not cancelled.
     */
    public boolean isCancelled() {
        return this.isCancelMsg == 1;
    }

    public void markCancelled() {
        this.isCancelMsg = 1;
    }

    /**
     * Reads sendStatus, not readStatus or msgIsRead, and is true only when it equals the SDK's
     * SentStatus.READ code.
     */
    public boolean isRead() {
        return this.sendStatus == (Message.SentStatus.READ.getValue());
    }

    /**
     * Overwrites sendStatus with the READ code, so the earlier send state is lost. readStatus and
     * msgIsRead are left unchanged.
     */
    public void markRead() {
        this.sendStatus = (Message.SentStatus.READ.getValue());
    }

    /**
     * chatUgid and senderUgid, and their extra info, are printed under chat_UGID and sender_UGID
     * style labels.
     */
    @Override public String toString() {
        return "MuaImMessage{" +
                "createTime=" + createTime +
                ", msgCId=" + msgCId +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", chat_UGID=" + chatUgid +
                ", sender_UGID=" + senderUgid +
                ", groupId=" + groupId +
                ", sendFromMy=" + sendFromMy +
                ", sendStatus=" + sendStatus +
                ", readStatus=" + readStatus +
                ", jsonMsg=" + jsonMsg +
                ", conversationId='" + conversationId + '\'' +
                ", conversationType='" + conversationType + '\'' +
                ", msgIsRead=" + msgIsRead +
                ", isCancelMsg=" + isCancelMsg +
                ", unreadCount=" + unreadCount +
                ", chat_UGID_extraInfo=" + chatUgidExtraInfo +
                ", sender_UGID_extraInfo=" + senderUgidExtraInfo +
                ", isQuietMsg=" + isQuietMsg +
                ", msgExtraInfo='" + msgExtraInfo + '\'' +
                ", isTop=" + isTop +
                ", chatScriptId=" + chatScriptId +
                ", isDefault=" + isDefault +
                ", operationTime=" + operationTime +
                ",expansion=" + expansion +
                ",UUId=" + uuid +
                ",referenceMsg=" + referenceMsg +
                '}';
    }
}
