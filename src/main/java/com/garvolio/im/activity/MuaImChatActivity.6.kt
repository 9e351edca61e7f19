package com.garvolio.im.activity

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garvolio.im.activity.ChatActionListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.MainMsgEvents
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.roomboard.RoomApi
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.im.entity.MuaMsgGiftBean
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.view.MuaSendGiftView
import tracking.EmbeddingPageIds
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch
import app.model2.ScriptInvalidEvent
import org.greenrobot.eventbus.EventBus

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    ChatActionListener {

    @JvmField
    @Autowired(name = "key_group_chat_id")
    var groupChatId: Long = 0

    //目标用户id
    @JvmField
    @Autowired(name = "key_userId")
    var userId: Long = 0
    @JvmField
    @Autowired(name = "key_is_private")
    var isPrivate: Boolean = false

    @JvmField
    @Autowired(name = "key_chat_source")
    var chatSource: Int = 0


    private var giftView: MuaSendGiftView? = null
    private var userInfo: MuaUserInfoDetail? = null
    private var audioLayoutShown: Boolean = false
    private var dialogShowing: Boolean = false
    private var chatId: String? = null
    private var chatAdapter: ChatMsgListAdapter? = null
    private var lastReadTime: Long = 0
    private var giftSendId: Long = 0
    private var giftEntity: MuaGiftEntity? = null
    private var basisBeanExtra: MuaImMessage? =
        null
    private var chatHelper2: KeyboardHeightPopup? = null
    private var inputPanelHeight: Int = 0
    private var activityEntity: MuaActivityEntity? = null
    private var sending: Boolean = false
    private var destroyed: Boolean = false
    private var burnAfterRead: Boolean = false

    private val logTag: String = ""
    private var extraJson: JSONObject = JSONObject()
    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    @Synchronized
    private fun removeMatchingItems() {
        // Drops recallable messages that have a non-zero local id differing from their timestamp
        // and are not already recalled. Positions are not tracked, so the whole list is refreshed.
        // Synchronized on the activity instance.
        chatAdapter?.messages?.removeIf {
            it.canRecall && it.localId != it.timestamp && it.localId != 0L && it.messageType != MuaImMessage.MessageType.RECALLED
        }
        chatAdapter?.notifyDataSetChanged()
    }


    private fun updateOperationViews() {
        if (!isPrivate) {
            return
        }
        binding?.viewQuickOperation?.updateEnterRoomMargin()
        binding?.viewPrivateMoreOperation?.updateEnterRoomVisibility()
    }

    //发送消息
    private suspend fun sendChatMsgSuspend(cid: Int, msgId: String, requestId: String?) {
        var finalRequestId: Long = 0
        // Only type 2 with the pref set to 1 writes a local JSON message first. In every other
        // case finalRequestId stays 0, which the result handler treats as "no local copy".
        if (cid == 2) {
            // The stored value must be an Int; the cast throws ClassCastException otherwise.
            val mode = SharedPrefsUtil.getInstance()["voice_regulations_checked", 0] as Int

            if (mode == 1) {
                finalRequestId = MuaImMessageShareState.sendJsonMessage(
                    chatId?.toLong() ?: 0, !isPrivate,
                    msgId, requestId ?: "", extraJson
                )
            }
        }

        val viewEntity = binding?.viewReference?.referenceEntity
        val view = if (viewEntity == null) null else GsonUtils.gson.toJson(viewEntity)
        var replyTimestamp: Long = 0
        // requestId carries the reply timestamp as text, e.g. "12345" becomes 12345L. Non-numeric
        // text throws NumberFormatException.
        if (!TextUtils.isEmpty(requestId) && requestId != null) {
            replyTimestamp = requestId.toLong()
        }
        // 9999 is sent with type 0 and flag 1
        val type = if (cid == 9999) 0 else cid

        ChatRoomApi.sendMessage(
            this,
            msgId,
            type,
            msgId, groupChatId, MuaHttpClient.uid, replyTimestamp, view,
            if (cid == 9999) 1 else 0,
            binding?.viewInput?.atUsersParam
        ) { code, msg, result ->
            onGroupChatMsgSent(
                this, cid, type, finalRequestId,
                code, msg, result
            )
        }
    }

    private fun updateMoreOperation(visible: Boolean) {
        if (!isPrivate) {
            return
        }
        // The flag is inverted for the two panels: true shows the quick operations and hides the
        // more-operation panel, and the expand icon switches to match.
        binding?.viewPrivateMoreOperation?.visibility = if (visible) View.GONE else View.VISIBLE
        binding?.viewQuickOperation?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.viewInput?.setMoreExpandIcon(if (visible) R.drawable.mua_icon_more_expand else R.drawable.mua_icon_more_scale)
    }

    /**
     * Skips own and unsent messages. The first remaining one advances giftSendId and gets a single
     * read receipt. With giftSendId = 100, a message at 90 stops without a receipt; one at 120
     * sets giftSendId to 120 and sends it.
     */
    private fun updateLastSentTime(messages: List<Message>?) {
        if ((messages == null) || messages.isEmpty()) {
            return
        }

        val userId = MuaHttpClient.uid.toString()
        for (m in messages) {
            if (userId == m.senderUserId) {
                continue
            }
            if (m.sentStatus != Message.SentStatus.SENT) {
                continue
            }
            // Only the first sent message from the other side is considered
            if (m.sentTime < giftSendId) {
                return
            }
            giftSendId = m.sentTime

            MuaImMessageShareState.sendReadReceipt(m.sentTime, m.targetId, false, null)
            break
        }
    }


    private fun showSendError(code: Int, msg: String) {
        DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
        ToastUtils.showToast(msg)
    }


    private fun loadRoomBoard() {
        RoomApi.inviteEnterPrivateChatRoom(this, userId, RoomEventConfig.joinTimestamp) { code, msg, data ->
            handleHttpResult(code, msg, data)
        }
    }

    private fun reportGiftMessage(msg: MuaImMessage) {
        if (!msg.sendFromMy) {
            return
        }

        // If parsing throws, the catch falls through and the report still goes out with whatever
        // id was set before the throw, value0 at the least.
        var tracePageId = ResultCodes.Status.value0
        var giveGiftBean: MuaMsgGiftBean? = null
        try {
            val json = msg.jsonMsg
            val messageType = json?.getIntValue("messageType")
            when (messageType) {
                8 -> {
                    tracePageId = ResultCodes.Status.value1
                }

                2 -> {
                    tracePageId = ResultCodes.Status.value2
                }

                0 -> {
                    tracePageId = ResultCodes.Status.value3
                }

                1 -> {
                    tracePageId = ResultCodes.Status.value4
                    // Only type 1 carries a gift body, so only it contributes a coin amount to the
                    // report.
                    giveGiftBean = json?.getJSONObject("messageContent")?.toJavaObject(MuaMsgGiftBean::class.java)
                }

                1103, 1106, 1104, 1108 -> {
                    tracePageId = ResultCodes.Status.value7
                }

                1120 -> {
                    tracePageId = ResultCodes.Status.value8
                }

                // other message types are not reported
                else -> return
            }

        } catch (ignore: Throwable) {
        }


        // Group chats parse the message but never report it.
        if (isPrivate) {
            MainMsgEvents.mainMsg(
                EmbeddingPageIds,
                chatSource,
                chatId?.toLong() ?: 0,
                tracePageId,
                giftEntity?.id,
                giveGiftBean?.giftCoin?.toDouble()
            )
        }

    }


    companion object {
        const val DEFAULT_CHAT_TYPE = 0

        /**
         * Success branch: errCode 2 shows a toast, 1 starts the gift coroutine, and 4 does both.
         * Failure branch: 1 retries or cleans up; any other code logs, removes the local copy and
         * shows the error.
         */
        private fun handleSendResult(
            result: Boolean,
            activity: MuaImChatActivity,
            type: Int,
            finalMsgCid: Long,
            msgId: String,
            text: String?,
            replyTimestamp: Long,
            count: Int,
            giftCount: Int,
            giftEntity: MuaSendGiftPeopleEntity?,
            errCode: Int,
            message: String?,
            result1: MuaSingleString
        ) {
            if (result) {
                when (errCode) {
                    2,
                    4 -> {
                        ToastUtils.showToast(message)
                    }
                }
                when (errCode) {
                    1,
                    4 -> {
                        // Runs in lifecycleScope, so the gift send is cancelled if the activity is
                        // destroyed first.
                        activity.lifecycleScope.launch {
                            SendGiftCoroutine(activity, giftCount, giftEntity)
                        }
                    }
                }
            } else {
                // Type 9999 is the only path that clears the sending flag here.
                if (type == 9999) {
                    activity.sending = false
                }

                if (errCode == 1) {
                    // A finalMsgCid of 0 means no local JSON copy was written, so the message is
                    // resent with default arguments instead.
                    if (finalMsgCid == 0L) {
                        sendChatMsgWithDefaults(
                            activity,
                            type,
                            msgId,
                            text,
                            false,
                            replyTimestamp,
                            count,
                            null,
                            0x40,
                            null
                        )
                    }
                    if (type == 9999) {
                        activity.removeMatchingItems()
                    }
                } else {
                    AppLogger.logInfo(
                        activity.logTag,
                        "==发送 sendPrivateChatMsg fail code:" + errCode + ", msg:" + message + ", finalMsgCid:" + finalMsgCid
                    )
                    // Code 3234 also tells subscribers, with the reply timestamp, which script
                    // became invalid.
                    if (errCode == 3234) {
                        EventBus.getDefault().post(ScriptInvalidEvent(replyTimestamp))
                    }

                    //发送失败，删除本地消息
                    if (finalMsgCid > 0) {
                        MuaImMessageShareState.deleteMessage(finalMsgCid)
                        activity.chatAdapter?.removeMessageById(finalMsgCid)
                    }
                    activity.showSendError(errCode, message!!)
                }
            }
        }


        fun getTag(activity: MuaImChatActivity): String {
            return activity.logTag
        }

        fun getAdapter(activity: MuaImChatActivity): ChatMsgListAdapter? {
            return activity.chatAdapter
        }


        fun forwardGiftSend(activity: MuaImChatActivity, entity: MuaSendGiftPeopleEntity?, x: Int, y: Long) {
            activity.showSendGiftView(entity, x, y)
        }


        private fun tryUpdateOperationViews(activity: MuaImChatActivity) {
            // Touching views after finish or destroy is avoided. Once a room join timestamp is
            // set, the views are left as they are.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (RoomEventConfig.joinTimestamp > 0) {
                return
            }
            activity.updateOperationViews()
        }

        private fun onDialogDismissed(activity: MuaImChatActivity, di: DialogInterface) {
            activity.dialogShowing = false
        }

        suspend fun invokeSendChatMsg(
            activity: MuaImChatActivity,
            type: Int,
            msgId: String,
            text: String?
        ) {
            activity.sendChatMsgSuspend(type, msgId, text)
        }

        fun getDialogShowing(activity: MuaImChatActivity): Boolean {
            return activity.dialogShowing
        }


        fun setLastRequestId(activity: MuaImChatActivity, timestamp: Long) {
            activity.lastReadTime = timestamp
        }


        fun onClickView(activity: MuaImChatActivity, v: View) {
            activity.handlePanelClick(v)
        }

        private fun dismissInputView(activity: MuaImChatActivity) {
            // Uses the activity's own destroyed flag, so hiding the keyboard is skipped once it is
            // set.
            if (activity.destroyed) {
                return
            }

            activity.binding?.viewInput?.hideKeyboard()
        }

        fun refreshChatStateFor(activity: MuaImChatActivity) {
            activity.requestMessages()
        }

        fun setUserInfo(activity: MuaImChatActivity, muaUserInfoDetail: MuaUserInfoDetail?) {
            activity.userInfo = muaUserInfoDetail
        }

        fun getGiftView(activity: MuaImChatActivity): MuaSendGiftView? {
            return activity.giftView
        }

        fun getMuted(activity: MuaImChatActivity): Boolean {
            return activity.burnAfterRead
        }

        fun getMode(activity: MuaImChatActivity): Int {
            return activity.inputPanelHeight
        }


        fun setInputVisible(activity: MuaImChatActivity, visible: Boolean) {
            activity.audioLayoutShown = visible
        }

        fun getEmojiView(activity: MuaImChatActivity): MuaEmojiView {
            return activity.createEmojiView()
        }

        private fun stopVoiceRecorder(activity: MuaImChatActivity) {
            // Does nothing when no popup exists or the activity is finishing.
            if (activity.chatHelper2 == null || activity.isFinishing) {
                return
            }

            activity.chatHelper2?.show()
        }


    }
}
