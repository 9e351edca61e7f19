/*
 * Turns socket command messages into app-side effects, mostly EventBus posts and updates to the
 * shared IM conversation state. startListening collects IMUtil.commandFlow in a lifecycle scope
 * and passes each message to onIMSocketData, which switches on the type string and reads fields
 * from the message content. A group kick-out that arrives while logged out is held in a single
 * pending slot until flushPendingEvent replays it, so that call belongs after login. Other
 * branches fetch user config, zip and upload logs, or forward the content unchanged as an event
 * payload.
 */
package com.garvolio.views.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.bean.MuaCommandMsg
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.utils.SharedPrefsUtil
import tracking.EpEventTracker
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.im.model.IntimacyInfo
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.usercenter.UserCenterApi
import event.DisbandGroupEvent
import app.model2.ToggleState
import event.MuaAiRecommendUserMessageEvent
import event.MuaBanEvent
import event.MuaDeleteMsgEvent
import event.MuaFirstChargeTipsEvent
import event.MuaEnterRoomEvent
import events.LinXianGameChargeEvent
import app.model2.LoginExpiredEvent
import event.MuaNewUserGuideEvent
import app.model2.JsonSlot as MuaOpenWebViewMsgEvent
import event.MuaRefreshConversationList
import app.model2.EventPayload
import event.MuaUserRoleChangeEvent
import event.ShowLimitationEvent
import app.model2.TickOutFromGroupEvent
import app.model2.TextSlot
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch
import feedback.FeedbackHelper
import org.greenrobot.eventbus.EventBus
import redpacket.RedPacketEvent
import com.garvolio.embeddingpoints.util.groupChatQuit

/**
 * Application-wide socket broadcast/command dispatcher.
 *
 * Every command message that arrives from the socket command flow is
 * dispatched by type to the matching branch of [onIMSocketData].
 */
object BroadcastManager {

    const val TAG = "MuaBrocastManager"

    // ── public API ──────────────────────────────────────────────────────

    /**
     * Subscribe to the socket command flow and route every
     * broadcast through [onIMSocketData].
     */
    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Collection is cancelled with the owner's lifecycleScope, and each call starts its own
        // collector, so calling this twice would handle every message twice.
        lifecycleOwner.lifecycleScope.launch {
            // onIMSocketData suspends, so messages are handled one at a time in arrival order, and
            // a slow branch such as a log upload delays later messages.
            IMUtil.commandFlow.collect { msg -> onIMSocketData(msg) }
        }
    }

    /**
     * Replay any [TickOutFromGroupEvent] that was buffered while the
     * user was logged out.
     */
    fun flushPendingEvent() {
        val event = pendingUserEvent ?: return
        // onTickedOut still drops the event unless its userId matches the uid logged in at replay
        // time.
        onTickedOut(event)
        pendingUserEvent = null
    }

    // ── payload handling ─────────────────────────────────────────────────

    private suspend fun onIMSocketData(msg: MuaCommandMsg) {
        AppLogger.logInfo(TAG, "type:${msg.type} content:${msg.content}")
        // A message with null content is logged and then dropped for every type, including types
        // whose branch never reads the content.
        val json = msg.content ?: return
        try {
            // Types matched by no branch are ignored. Branches wrapped in runCatching fail
            // silently, branches with their own try log the error, and the rest fall through to
            // the outer catch.
            when (msg.type) {
                "onUserGetNoReadAll" -> {
                    runCatching {
                        // A missing or non-numeric count is swallowed by runCatching without any
                        // log.
                        refreshDynamicState(json.getLong("count"))
                    }
                }
                "tickOutFromGroup" -> {
                    try {
                        val chatRoomId = json.getLong("chatRoomId")
                        val userId = json.getLong("userId")
                        val event = TickOutFromGroupEvent()
                        event.chatRoomId = chatRoomId
                        event.userId = userId
                        // Logged in: handled now. Logged out: stored, replacing any earlier
                        // pending event, so only the latest kick-out survives until
                        // flushPendingEvent.
                        if (HttpClient.isLoggedIn()) {
                            onTickedOut(event)
                        } else {
                            pendingUserEvent = event
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "showLimitationMsg" -> {
                    try {
                        val event = ShowLimitationEvent()
                        event.showBroadcast = json.getBoolean("showBroadcast")
                        EventBus.getDefault().post(event)
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "dissolutionChatGroup" -> {
                    try {
                        val chatRoomId = json.getLong("chatRoomId")
                        val event = DisbandGroupEvent()
                        event.chatRoomId = chatRoomId
                        EventBus.getDefault().post(event)
                        // The room id is used as the conversation target as a string, for example
                        // 42 becomes "42". Unread counts and history are cleared after the disband
                        // event is posted.
                        MuaImMessageShareState.clearUnread(chatRoomId.toString(), true)
                        MuaImMessageShareState.cleanHistoryMessages2(chatRoomId.toString(), true)
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "deleteUserChatMessage" -> {
                    try {
                        // The content is not read. The conversation list is reloaded, and the
                        // refresh event is posted from the loader's callback.
                        MuaImMessageShareState.loadConversations {
                            EventBus.getDefault().post(MuaRefreshConversationList())
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "onUserBan" -> {
                    runCatching {
                        // A missing sessionID aborts this branch, even though postUserBan only
                        // uses banInfo.
                        val sessionID = json.getLong("sessionID")
                        val banInfo = json.getString("banInfo")
                        postUserBan(sessionID, banInfo)
                    }
                }
                "onRoomBan" -> {
                    runCatching {
                        val sessionID = json.getLong("sessionID")
                        val banInfo = json.getString("banInfo")
                        postRoomBan(sessionID, banInfo)
                    }
                }
                "dynamicMessage" -> {
                    // The message listener is registered before the raw content is posted
                    // unchanged as the EventPayload extras.
                    MessageShareState.registerListener()
                    val event = EventPayload()
                    event.extras = json
                    EventBus.getDefault().post(event)
                }
                "onDynamicFollowerRedPoint" -> {
                    EventBus.getDefault().post(ToggleState(true))
                }
                "userRolesChange" -> {
                    registerUserInfoListener()
                }
                "onMuaRedPacket" -> {
                    runCatching {
                        AppLogger.logInfo(TAG, "onMuaRedPacket MuaRoomConstants.mRoomID:${RoomEventConfig.currentRoomId}")
                        // Red packets are forwarded only while currentRoomId is positive. With a
                        // value of 0 or below, the message is logged and dropped.
                        if (RoomEventConfig.currentRoomId > 0) {
                            val event = RedPacketEvent().apply {
                                setRedPacket(
                                    json.getObject(
                                        "MuaRedPacketList",
                                        MuaOneRedPacketEntity::class.java
                                    )
                                )
                            }
                            EventBus.getDefault().post(event)
                        }
                    }
                }
                "newUserGuide" -> {
                    try {
                        EventBus.getDefault().post(MuaNewUserGuideEvent())
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "newUserRecommendPush" -> {
                    try {
                        val userId = json.getLong("userId")
                        // The private conversation with this user is removed first, then
                        // MuaDeleteMsgEvent carries the same id so listeners can drop it too.
                        MuaImMessageShareState.removeConversation2(
                            Conversation.ConversationType.PRIVATE,
                            userId.toString()
                        )
                        EventBus.getDefault().post(MuaDeleteMsgEvent(userId))
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
                "uploadLog" -> {
                    runCatching {
                        // This string is passed on as the argument to AppLogger.zipLogs.
                        val content = json.getString("content")
                        handleUploadLog(content)
                    }
                }
                "intimacyUnicastMessage" -> {
                    runCatching {
                        val info = json.getObject(
                            "intimacyUnicastVo",
                            IntimacyInfo::class.java
                        )
                        postIntimacyEvent(info)
                    }
                }
                "openWebViewMsg" -> {
                    // MuaOpenWebViewMsgEvent is an import alias of JsonSlot. The whole content is
                    // forwarded as its payload.
                    val event = MuaOpenWebViewMsgEvent()
                    event.payload = json
                    EventBus.getDefault().post(event)
                }
                "aiRecommendUserMessage" -> {
                    val event = MuaAiRecommendUserMessageEvent()
                    event.content = json
                    EventBus.getDefault().post(event)
                }
                "firstLoginJoinRoomMsg" -> {
                    val event = MuaEnterRoomEvent()
                    event.payload = json
                    EventBus.getDefault().post(event)
                }
                "firstChargeTips" -> {
                    val event = MuaFirstChargeTipsEvent()
                    event.content = json
                    EventBus.getDefault().post(event)
                }
                "hotGameRechargeOk" -> {
                    EventBus.getDefault().post(LinXianGameChargeEvent())
                }
            }
        } catch (e: Exception) {
            // Logging here keeps the exception from escaping into collect, so one bad message does
            // not end collection.
            AppLogger.logErrorTagged(TAG, "json parse error:${e.message}")
        }
    }

    // ── collaborators ────────────────────────────────────────────────────

    private var pendingUserEvent: TickOutFromGroupEvent? = null

    /**
     * When the event concerns the current user, posts it, clears the
     * group's local conversation state and reports the group quit.
     */
    fun onTickedOut(event: TickOutFromGroupEvent?) {
        if (event == null) return
        AppLogger.logDebug(TAG, "event.userId=${event.userId}-uid=${HttpClient.getUid()}")
        // Events for another user are ignored. For example, with uid 100 and event.userId 200,
        // nothing is posted or cleared.
        if (HttpClient.getUid() != event.userId) return
        // The event is posted before the local unread and history state for that room is cleared
        // and the quit is tracked.
        EventBus.getDefault().post(event)
        MuaImMessageShareState.clearUnread("${event.chatRoomId}", true)
        MuaImMessageShareState.cleanHistoryMessages2("${event.chatRoomId}", true)
        EpEventTracker.groupChatQuit(
            event.chatRoomId,
            event.userId
        )
    }

    private fun topActivity(): FragmentActivity? {
        // May return null when the application has no last activity.
        return MuaBaseApplication.getLastActivity()
    }

    private suspend fun registerUserInfoListener() {
        UserCenterApi.getIndividuationConfig { code, _, result ->
            if (code == 1 && result != null) {
                val hasChatScriptSetting =
                    (result.configMap["had_chat_script_setting"] as Double).toInt()
                // The stored flag is written before MuaUserRoleChangeEvent is posted, so listeners
                // reading the preference see the new value.
                SharedPrefsUtil.getInstance().putValue("key_has_script_set", hasChatScriptSetting)
                EventBus.getDefault().post(MuaUserRoleChangeEvent())
            }
        }
    }

    private fun refreshDynamicState(msgCount: Long) {
        // The count argument is not used. The only effect is re-registering the message listener.
        MessageShareState.registerListener()
    }

    private suspend fun handleUploadLog(path: String?) {
        // url is null when no zip was produced or the upload failed, and the feedback is still
        // submitted with that null url.
        val url = uploadLogFile(path)
        // The feedback text combines the uid, the current timestamp and the requested path. The
        // result callback discards everything.
        FeedbackHelper.instance.submit(
            "${HttpClient.getUid()} ${DateUtil.timestampNow()} upload log $path",
            url,
            ""
        ) { _, _, _ -> }
    }

    private suspend fun uploadLogFile(logDaysStr: String?): String? {
        var remoteUrl: String? = null
        try {
            // A null argument is passed as an empty string. If zipLogs yields no file, the method
            // returns null without uploading.
            val logZip = AppLogger.zipLogs(logDaysStr ?: "") ?: return null
            val opt = MuaUploadParams(109)
            remoteUrl = AliYunOssUploader.uploadAndAwait(logZip.absolutePath, opt)
            // The zip is deleted only after uploadAndAwait returns. If the upload throws, the file
            // is left on disk.
            logZip.delete()
            return remoteUrl
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logErrorTagged(TAG, e.toString())
        }
        // Reached only after an exception. It returns null unless the exception happened after
        // remoteUrl was assigned, which means in delete.
        return remoteUrl
    }

    // ── presentation helpers ──────────────────────────────────────────────

    private fun postUserBan(sessionID: Long, banInfo: String?) {
        val event = TextSlot()
        // A user ban posts the ban text first, then LoginExpiredEvent, so the user also goes
        // through the login-expired handling.
        event.text = banInfo
        EventBus.getDefault().post(event)
        EventBus.getDefault().post(LoginExpiredEvent())
    }

    private fun postRoomBan(sessionID: Long, banInfo: String?) {
        // A room ban posts only the ban text, with no login-expired event.
        val event = MuaBanEvent()
        event.text = banInfo
        EventBus.getDefault().post(event)
    }

    private fun postIntimacyEvent(info: IntimacyInfo?) {
        // A null info is dropped. Otherwise the IntimacyInfo object itself is posted as the event.
        if (info != null) {
            EventBus.getDefault().post(info)
        }
    }
}
