/*
 * Maps Rong IM conversations and messages into MuaImMessage beans. Each converter parses the JSON
 * body of the content through parseContentJson, then derives ugids from the numeric ids: user ids
 * are doubled, and group targets are doubled plus one. It then copies direction, status and id
 * fields and reads chat-script, extra-info and reference fields from the content's extra JSON.
 * JSON parse failures are swallowed, so a malformed body or extra only leaves those fields unset.
 * RongMessageConverter exposes the Message converter and the content parser as plain functions.
 */
package com.garvolio.basis.socket

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.bean.MuaImMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import java.util.Date

/**
 * Keys read from the content's extra JSON; SENDER_EXTRA and CONVERSATION_EXTRA hold the two
 * parties' extra-info objects.
 */
const val SENDER_EXTRA = "senderExtra"
const val REFERENCE_MSG = "referenceMsg"

const val CONVERSATION_EXTRA = "conversationExtra"
const val CHAT_SCRIPT_ID = "chatScriptId"
const val IS_CHAT_SCRIPT_DEFAULT = "isChatScriptDefault"

/**
 * Builds the bean from the conversation's latest message plus conversation-level state such as the
 * unread count and the pinned flag; a non-numeric sender or target id yields 0 instead of
 * throwing.
 */
fun Conversation.fromConversation(): MuaImMessage {
    val message = MuaImMessage()
    var jsonObject: JSONObject? = null
    try {
        jsonObject = latestMessage.parseContentJson()
    } catch (e: Exception) {}
    message.jsonMsg = jsonObject
    message.createTime = Date(sentTime)
    message.conversationType = conversationType
    message.msgCId = latestMessageId.toLong()
    try {
        message.senderId = senderUserId.toLong()
        // Example: sender id "42" gives senderId 42 and senderUgid 84.
        message.senderUgid = senderUserId.toLong() * 2
    } catch (e: Exception) {
        message.senderId = 0L
        message.senderUgid = 0L
    }
    try {
        // Group targets map to odd ugids, private targets to even ones
        if (conversationType == Conversation.ConversationType.GROUP) {
            // Example: target "7" gives chatUgid 15 and groupId 7 for a group, but chatUgid 14 and
            // groupId 0 for a private chat.
            message.chatUgid = targetId.toLong() * 2 + 1L
            message.groupId = targetId.toLong()
        } else {
            message.chatUgid = targetId.toLong() * 2
            message.groupId = 0L
        }
    } catch (e: Exception) {
        message.chatUgid = 0L
        message.groupId = 0L
    }

    message.sendFromMy = Message.MessageDirection.SEND == latestMessageDirection
    message.sendStatus = sentStatus.value
    message.unreadCount = unreadMessageCount
    message.readStatus = 0
    message.msgIsRead = 0
    message.isTop = isTop
    // A recall notification as the latest message marks the entry as cancelled (1).
    message.isCancelMsg = if (latestMessage is RecallNotificationMessage)  1 else 0
    message.conversationId = targetId
    message.operationTime = operationTime

    val extraText = latestMessage.extra
    if (extraText != null) {
        try {
            // fastjson's getLong returns null for a missing key, while getIntValue returns 0.
            JSON.parseObject(extraText).let { extra ->
                message.chatScriptId = extra.getLong(CHAT_SCRIPT_ID)
                message.isDefault = extra.getIntValue(IS_CHAT_SCRIPT_DEFAULT)
                // For sent messages and group chats the two extras map directly; for received
                // private messages the sender is the peer, so the conversation and sender extras
                // swap roles.
                if(Message.MessageDirection.SEND == latestMessageDirection
                    || conversationType == Conversation.ConversationType.GROUP){
                    message.chatUgidExtraInfo = extra.getJSONObject(CONVERSATION_EXTRA)
                    message.senderUgidExtraInfo = extra.getJSONObject(SENDER_EXTRA)
                } else {
                    message.senderUgidExtraInfo = extra.getJSONObject(CONVERSATION_EXTRA)
                    message.chatUgidExtraInfo = extra.getJSONObject(SENDER_EXTRA)
                }
                message.referenceMsg = extra.getJSONObject(REFERENCE_MSG)
            }
        } catch (e: Exception){}
    }
    return message
}

/**
 * Text content is parsed as a JSON object, a recall notification recurses into its original
 * content, and any other type yields null; malformed text throws, which both converters catch.
 */
fun MessageContent.parseContentJson(): JSONObject? {
    if (this is TextMessage) {
        return JSON.parseObject(this.content)
    } else if (this is RecallNotificationMessage) {
        return this.originalMessageContent.parseContentJson()
    }
    return null
}

/**
 * Converts a single message; unlike fromConversation, a non-numeric senderUserId or targetId
 * throws NumberFormatException out of this function.
 */
fun Message.fromMessage(): MuaImMessage {
    val message = MuaImMessage()
    var json: JSONObject? = null
    try {
        json = content.parseContentJson()
    } catch (e: Exception){}
    message.jsonMsg = json
    message.createTime = Date(sentTime)
    message.msgCId = messageId.toLong()
    message.senderId = senderUserId.toLong()
    message.senderUgid = senderUserId.toLong() * 2
    message.conversationType = conversationType
    // Group targets map to odd ugids, private targets to even ones
    if (conversationType == Conversation.ConversationType.GROUP) {
        message.chatUgid = targetId.toLong() * 2 + 1L
        message.groupId = targetId.toLong()
    } else {
        message.chatUgid = targetId.toLong() * 2
        message.groupId = 0L
    }

    message.sendFromMy = Message.MessageDirection.SEND == messageDirection
    message.sendStatus = sentStatus.value

    // Messages sent from this device are marked quiet.
    message.isQuietMsg = Message.MessageDirection.SEND ==  messageDirection
    // Each single message counts as one unread entry.
    message.unreadCount = 1
    message.readStatus = 0
    message.msgIsRead = 0
    message.receiverId = targetId.toLong()
    message.isCancelMsg = if (content is RecallNotificationMessage)  1 else 0
    message.msgExtraInfo = extra
    message.conversationId = targetId
    message.timestampMs = sentTime
    message.expansion = expansion
    message.uuid = uId
    val extraText = content.extra
    if (extraText != null) {
        try {
            val extraJson = JSON.parseObject(extraText)
            // The sender extra is always read from SENDER_EXTRA here; only the chat extra depends
            // on the direction and the conversation type.
            message.senderUgidExtraInfo = extraJson.getJSONObject(SENDER_EXTRA)
            message.chatScriptId = extraJson.getLong(CHAT_SCRIPT_ID)
            message.isDefault = extraJson.getIntValue(IS_CHAT_SCRIPT_DEFAULT)
            message.referenceMsg = extraJson.getJSONObject(REFERENCE_MSG)
            if (Message.MessageDirection.SEND == messageDirection
                || conversationType == Conversation.ConversationType.GROUP) {
                message.chatUgidExtraInfo = extraJson.getJSONObject(CONVERSATION_EXTRA)
            } else {
                message.chatUgidExtraInfo = extraJson.getJSONObject(SENDER_EXTRA)
            }
        } catch (e: Exception){}
    }
    return message
}

/** The converters under the name their callers use. */
object RongMessageConverter {
    /**
     * Delegates to the Message extension so callers need no extension import.
     */
    fun fromMessage(message: Message): MuaImMessage = message.fromMessage()

    fun parseContentJson(content: MessageContent): JSONObject? = content.parseContentJson()
}
