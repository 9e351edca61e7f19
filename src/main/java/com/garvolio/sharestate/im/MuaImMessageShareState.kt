package com.garvolio.sharestate.im

import app.model2.UnreadCounter
import app.model2.UnreadMarker
import base.BaseShareState
import callback.ConversationExtraCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.config.MessageTypes
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.socket.IMUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.im.ChatMsgApi
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.resource.R
import com.garvolio.sharestate.im.entity.MuaMsgGiftBean
import com.garvolio.sharestate.im.entity.MuaMsgVoiceBean
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The app's private, group and system messages as the IM client keeps them: sending each message
 * type, paging history, unread counts, read receipts, recall and delete, and the extra info (name,
 * avatar, grades) of the users and groups in a chat.
 *
 * A ugid names a user or a group: a user id times 2, or a group id times 2 plus 1.
 */
object MuaImMessageShareState : BaseShareState() {

    private const val TAG = "MuaImMessageShareState"

    /**
     * Messages per history page.
     */
    private const val PAGE_SIZE = 20

    /**
     * Extra info by ugid, from the server or from messages that carried it.
     */
    private val extraCache = ConcurrentHashMap<Long, MuaImExtraEntity>()

    /**
     * Has no replay, so a value emitted while nothing collects is dropped.
     */
    val voiceText: MutableSharedFlow<Int> by lazy { MutableSharedFlow() }

    private fun typeOf(isGroup: Boolean): Conversation.ConversationType =
        if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE

    /**
     * The push text of a message type: its kind in words. Type 9999 is a custom emoji, sent as an
     * image; a text message (8) pushes its own text, so it has none here.
     */
    fun getMessageTypeText(type: Int): String {
        val resId = when (type) {
            0 -> R.string.messge_image
            9999 -> R.string.messge_emoji
            1 -> R.string.messge_gift
            2 -> R.string.messge_voide
            1401 -> R.string.messge_tool_charge
            MessageTypes.relationInviteMessageType -> R.string.messge_type_relation_invite
            MessageTypes.relationDonateMessageType -> R.string.messge_type_relation_donate
            MessageTypes.relationReleaseMessageType -> R.string.messge_type_relation_release
            MessageTypes.systemMessageType -> R.string.messge_type_system
            MessageTypes.roomMessageType -> R.string.messge_type_invitation_enter_room
            else -> R.string.messge_type_undefine
        }
        return StringUtils.getStringRes(resId)
    }

    // ------------------------------------------------------------------ sending

    /**
     * Text (type 8).
     */
    suspend fun sendCachedMessage(
        groupOrUid: Long,
        isGroup: Boolean,
        content: String?,
        isTop: Boolean,
        extraInfo: JSONObject,
        pushContent: String
    ) {
        sendTextMessage(content ?: "", isTop, groupOrUid, isGroup, extraInfo, pushContent)
    }

    /**
     * Voice (type 2): content is the uploaded record's URL, time its length.
     */
    suspend fun sendMessageToConversation(
        groupOrUid: Long,
        isGroup: Boolean,
        content: String?,
        time: String?,
        extraInfo: JSONObject,
        pushContent: String
    ) {
        sendVoiceMessage(content ?: "", time, groupOrUid, isGroup, extraInfo, pushContent)
    }

    /**
     * Image (type 0): content is the uploaded picture's URL; customizeMessageType 1 marks a custom
     * emoji.
     */
    suspend fun sendCustomMessage(
        groupOrUid: Long,
        isGroup: Boolean,
        content: String?,
        extraInfo: JSONObject,
        pushContent: String,
        customizeMessageType: Int = 0
    ) {
        sendImageMessage(content ?: "", customizeMessageType, groupOrUid, isGroup, extraInfo, pushContent)
    }

    /**
     * Charge tool (type 1401): content is the tool bean as JSON.
     */
    suspend fun sendMessageWithJson(
        groupOrUid: Long,
        isGroup: Boolean,
        content: String?,
        extraInfo: JSONObject,
        pushContent: String
    ) {
        sendToolMessage(groupOrUid, isGroup, extraInfo, pushContent, content ?: "")
    }

    /**
     * Gift (type 1). The result is posted on EventBus as the other sends are.
     */
    suspend fun sendGiftMessage(
        groupOrUid: Long,
        isGroup: Boolean,
        giftIcon: String?,
        giftCount: Int,
        ownIcon: String?,
        otherIcon: String?,
        ownUid: Long,
        otherUid: Long,
        extraInfo: JSONObject,
        pushContent: String,
        giftName: String?,
        giftCoin: Int
    ) {
        val tempBean = MuaMsgGiftBean().apply {
            this.giftIcon = giftIcon
            this.giftCount = giftCount
            this.ownIcon = ownIcon
            this.otherIcon = otherIcon
            this.ownUid = ownUid
            this.otherUid = otherUid
            this.giftName = giftName
            this.giftCoin = giftCoin
            isSingle = !isGroup
        }
        val msg = JSONObject()
        msg["messageType"] = 1
        msg["messageContent"] = tempBean
        val rongMessage = IMUtil.sendTextMessage(groupOrUid, isGroup, msg, extraInfo, pushContent)
        LogUtil.logInfo(TAG, "==发送 sendGiftMessage $rongMessage")
        EventBus.getDefault().post(rongMessage)
    }

    /**
     * Stores a voice message as sent, without sending it, so it shows while the server checks the
     * record. Returns its local id, or 0 when it could not be stored.
     */
    suspend fun sendJsonMessage(
        groupOrUid: Long,
        isGroup: Boolean,
        content: String?,
        time: String?,
        extraInfo: JSONObject
    ): Long {
        val tempBean = MuaMsgVoiceBean().apply {
            setRecordUrl(content ?: "")
            this.time = time ?: ""
        }
        val msg = JSONObject()
        msg["messageType"] = 2
        msg["messageContent"] = tempBean
        val message = IMUtil.insertOutgoingMessage(groupOrUid, isGroup, msg, 2)
        LogUtil.logInfo(TAG, "insert local voice $message extraInfo:$extraInfo")
        return message?.messageId?.toLong() ?: 0L
    }

    /**
     * Sends a message that failed again, with the same content and extras, and drops the failed copy.
     */
    suspend fun resendMessage(imMessage: MuaImMessage) {
        val targetId = imMessage.conversationId?.toLongOrNull() ?: return
        val isGroup = imMessage.conversationType == Conversation.ConversationType.GROUP
        val msg = imMessage.jsonMsg ?: return
        val extraInfo = JSONObject()
        imMessage.chatUgidExtraInfo?.let { extraInfo["conversationExtra"] = it.toJSONString() }
        imMessage.senderUgidExtraInfo?.let { extraInfo["senderExtra"] = it.toJSONString() }
        imMessage.referenceMsg?.let { extraInfo["referenceMsg"] = it.toJSONString() }
        if (imMessage.chatScriptId != 0L) extraInfo["chatScriptId"] = imMessage.chatScriptId
        val type = msg.getIntValue("messageType")
        val pushContent = if (type == 8) msg.getJSONObject("messageContent")?.getString("txt") ?: "" else getMessageTypeText(type)
        deleteMessage(imMessage.msgCId)
        val rongMessage = IMUtil.sendTextMessage(targetId, isGroup, msg, extraInfo, pushContent)
        LogUtil.logInfo(TAG, "==发送 resendMessage $rongMessage")
        EventBus.getDefault().post(rongMessage)
    }

    /**
     * Marks a stored message as failed to send.
     */
    fun markSendFailed(msgCId: Long) {
        RongCoreClient.getInstance().getMessage(msgCId.toInt(), object : IRongCoreCallback.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                if (message == null) return
                message.sentStatus = Message.SentStatus.FAILED
                RongCoreClient.getInstance().setMessageSentStatus(message, null)
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.logInfo(TAG, "markSendFailed onError:$e")
            }
        })
    }

    // ------------------------------------------------------------------ recall and delete

    /**
     * Recalls one of my messages: looks it up by its local id, then RecallMessageCallback recalls it
     * and posts the recall event.
     */
    fun loadMessage(msgCId: Long, groupOrUid: Long, isGroup: Boolean) {
        RongCoreClient.getInstance().getMessage(msgCId.toInt(), RecallMessageCallback(groupOrUid, msgCId, isGroup))
    }

    fun deleteMessage(msgCId: Long) {
        RongCoreClient.getInstance().deleteMessages(intArrayOf(msgCId.toInt()), object : IRongCoreCallback.ResultCallback<Boolean>() {
            override fun onSuccess(deleted: Boolean?) {
                LogUtil.logInfo(TAG, "deleteMessage $msgCId onSuccess:$deleted")
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.logInfo(TAG, "deleteMessage $msgCId onError:$e")
            }
        })
    }

    fun deleteRemoteMessages2(groupOrUid: Long?, messages: Array<Message>, isGroup: Boolean) {
        RongCoreClient.getInstance().deleteRemoteMessages(
            typeOf(isGroup), groupOrUid?.toString(), messages,
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    LogUtil.logInfo(TAG, "deleteRemoteMessages onSuccess:${messages.size}")
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    LogUtil.logInfo(TAG, "deleteRemoteMessages onError:$coreErrorCode")
                }
            })
    }

    /**
     * Deletes every message of the conversation from this device.
     */
    fun cleanHistoryMessages2(targetId: String?, isGroup: Boolean) {
        RongCoreClient.getInstance().cleanHistoryMessages(
            typeOf(isGroup), targetId, 0L, false,
            object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    LogUtil.logInfo(TAG, "cleanHistoryMessages $targetId onSuccess")
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    LogUtil.logInfo(TAG, "cleanHistoryMessages $targetId onError:$coreErrorCode")
                }
            })
    }

    fun removeConversation2(type: Conversation.ConversationType, targetId: String?) {
        RongCoreClient.getInstance().removeConversation(type, targetId, RemoveConversationCallback())
    }

    // ------------------------------------------------------------------ history and conversations

    /**
     * A page of a private or group chat, newest first, older than before (null: from the newest).
     * Null when the client answers with an error.
     */
    suspend fun getMessagesBefore(targetId: String, isGroup: Boolean, before: Message?): List<Message>? {
        return getHistory(typeOf(isGroup), targetId, before)
    }

    /**
     * The next page of a system conversation (official notices) after the last message shown.
     */
    suspend fun getMessagesAfter(targetId: String, last: Message?): List<Message>? {
        return getHistory(Conversation.ConversationType.SYSTEM, targetId, last)
    }

    private suspend fun getHistory(type: Conversation.ConversationType, targetId: String, before: Message?): List<Message>? {
        return suspendCoroutine { continuation ->
            RongCoreClient.getInstance().getHistoryMessages(
                type, targetId, before?.messageId ?: -1, PAGE_SIZE,
                object : IRongCoreCallback.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        continuation.resume(messages?.toMutableList() ?: mutableListOf())
                    }

                    override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                        LogUtil.logInfo(TAG, "getHistoryMessages $targetId onError:$e")
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * Up to count private and system conversations last active before timeStamp (0: from the
     * newest), as summaries; privateOnly leaves out the system ones.
     */
    suspend fun getHistoryMessages(timeStamp: Long, count: Int, privateOnly: Boolean): List<MuaImMessage>? {
        val conversations = fetchConversationList(timeStamp)
            .filter { !privateOnly || it.conversationType == Conversation.ConversationType.PRIVATE }
        return conversations.take(count)
    }

    /**
     * Loads the conversations again and refreshes the unread counts, then calls onLoaded on the main
     * thread.
     */
    fun loadConversations(onLoaded: () -> Unit) {
        scope?.launch {
            val conversations = fetchConversationList(0L)
            LogUtil.logInfo(TAG, "loadConversations ${conversations.size}")
            updateUnreadCount()
            onLoaded()
        }
    }

    // ------------------------------------------------------------------ unread and read receipts

    /**
     * Posts the unread totals on EventBus: private and system chats as UnreadMarker, groups as
     * UnreadCounter.
     */
    fun updateUnreadCount() {
        postUnreadTotal(arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM)) {
            UnreadMarker(it.toString())
        }
        postUnreadTotal(arrayOf(Conversation.ConversationType.GROUP)) {
            UnreadCounter(it.toString())
        }
    }

    private fun postUnreadTotal(types: Array<Conversation.ConversationType>, event: (Int) -> Any) {
        RongCoreClient.getInstance().getConversationList(object : IRongCoreCallback.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                EventBus.getDefault().post(event(conversations.orEmpty().sumOf { it.unreadMessageCount }))
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.logInfo(TAG, "updateUnreadCount onError:$e")
            }
        }, *types)
    }

    /**
     * The private conversations that hold unread messages.
     */
    fun getUnreadConversations(callback: IRongCoreCallback.ResultCallback<List<Conversation>>) {
        RongCoreClient.getInstance().getUnreadConversationList(callback, Conversation.ConversationType.PRIVATE)
    }

    fun clearUnreadStatus(targetId: String?, type: Conversation.ConversationType?) {
        if (targetId == null || type == null) return
        RongCoreClient.getInstance().clearMessagesUnreadStatus(type, targetId, object : IRongCoreCallback.ResultCallback<Boolean>() {
            override fun onSuccess(cleared: Boolean?) {
                updateUnreadCount()
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.logInfo(TAG, "clearMessagesUnreadStatus $targetId onError:$e")
            }
        })
    }

    fun clearUnread(targetId: String?, isGroup: Boolean) {
        clearUnreadStatus(targetId, typeOf(isGroup))
    }

    fun clearMessageUnread(message: MuaImMessage?) {
        clearUnreadStatus(message?.conversationId, message?.conversationType)
    }

    fun clearSystemUnread(targetId: String?) {
        clearUnreadStatus(targetId, Conversation.ConversationType.SYSTEM)
    }

    /**
     * Tells the peer I read what it sent up to timestamp.
     */
    fun sendReadReceipt(
        timestamp: Long,
        targetId: String?,
        isPrivate: Boolean,
        callback: IRongCoreCallback.ISendMessageCallback?
    ) {
        RongCoreClient.getInstance().sendReadReceiptMessage(typeOf(!isPrivate), targetId, timestamp, callback)
    }

    fun setReadReceiptListener(listener: IRongCoreListener.ReadReceiptListener?) {
        RongCoreClient.setReadReceiptListener(listener)
    }

    fun clearReadReceiptListener() {
        RongCoreClient.setReadReceiptListener(null)
    }

    // ------------------------------------------------------------------ extra info

    /**
     * Keeps the extra info a message carries, so later messages of the same users need no request.
     */
    fun cacheMessage(imMessage: MuaImMessage?) {
        if (imMessage == null) return
        cacheExtra(imMessage.senderUgid, imMessage.senderUgidExtraInfo)
        cacheExtra(imMessage.chatUgid, imMessage.chatUgidExtraInfo)
    }

    private fun cacheExtra(ugid: Long, extra: JSONObject?) {
        if (ugid == 0L || extra == null) return
        try {
            extraCache[ugid] = extra.toJavaObject(MuaImExtraEntity::class.java)
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
        }
    }

    /**
     * Forgets a user's extra info (a saved remark renamed them), so the next load asks the server.
     */
    fun dropExtra(userId: Long) {
        extraCache.remove(userId * 2)
    }

    /**
     * Fills in the sender's and the conversation's extra info of each message that lacks them,
     * from the cache or, for the rest, from the server, then calls back with the same messages. A
     * failed request calls back with what the cache had.
     */
    fun fillExtraInfo(list: List<MuaImMessage>, callback: ConversationExtraCallback) {
        val wanted = LinkedHashSet<Long>()
        for (message in list) {
            if (message.senderUgidExtraInfo == null && message.senderUgid != 0L) wanted.add(message.senderUgid)
            if (message.chatUgidExtraInfo == null && message.chatUgid != 0L) wanted.add(message.chatUgid)
        }
        loadExtras(wanted.toList()) { extras ->
            val byUgid = extras.associateBy { it.UGID }
            for (message in list) {
                if (message.senderUgidExtraInfo == null) message.senderUgidExtraInfo = byUgid[message.senderUgid]?.let { toJson(it) }
                if (message.chatUgidExtraInfo == null) message.chatUgidExtraInfo = byUgid[message.chatUgid]?.let { toJson(it) }
            }
            callback.onSuccess(list, extras)
        }
    }

    /**
     * The extra info of these ugids, cached ones first; null when none could be had.
     */
    suspend fun getMessagesByIds(vararg ugids: Long): List<MuaImExtraEntity>? {
        return suspendCoroutine { continuation ->
            loadExtras(ugids.toList()) { extras ->
                continuation.resume(extras.ifEmpty { null })
            }
        }
    }

    private fun loadExtras(ugids: List<Long>, onLoaded: (List<MuaImExtraEntity>) -> Unit) {
        val missing = ugids.filter { !extraCache.containsKey(it) }
        if (missing.isEmpty()) {
            onLoaded(ugids.mapNotNull { extraCache[it] })
            return
        }
        ChatMsgApi.getImExtraInfo(missing, object : ListCallback<MuaImExtraEntity> {
            override fun onResult(code: Int, msg: String?, list: List<MuaImExtraEntity>?) {
                if (code == 1) {
                    list?.forEach { extraCache[it.UGID] = it }
                } else {
                    LogUtil.logInfo(TAG, "getImExtraInfo $code $msg")
                }
                onLoaded(ugids.mapNotNull { extraCache[it] })
            }
        })
    }

    private fun toJson(entity: MuaImExtraEntity): JSONObject = JSON.parseObject(JSON.toJSONString(entity))
}
