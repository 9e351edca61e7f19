package com.garvolio.im.activity

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import io.rong.imlib.model.Message
import java.util.Date
import kotlinx.coroutines.launch

/** IM 私聊聊天页 */
@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(), ChatActionHost.ChatActionListener {

    @JvmField @Autowired(name = "key_userId") var userId: Long = 0L
    @JvmField @Autowired(name = "key_is_private") var isPrivate: Boolean = false
    @JvmField @Autowired(name = "key_chat_source") var chatSource: Int = 0
    @JvmField @Autowired(name = "key_IS_SAYHI") var isSayHi: Boolean = false

    private var userInfo: MuaUserInfoDetail? = null
    private var userRelation: MuaUserRelationEntity? = null
    private var chatAdapter: ChatMsgListAdapter? = null

    private var isLoadingScript: Boolean = false
    private var isLoadScript: Boolean = false

    private var basisBeanExtra: MuaImMessage? = null
    private var activityEntity: MuaActivityEntity? = null

    private var destroyed = false
    private var emojiLoaded = false
    private var dialogShow = false

    private var popupWindow: AttachedPopupWindow? = null
    private var popupShown = false
    private var morePanelShown = false
    private var emojiPanelShown = false

    // 首充新人弹窗，10s后自动消失
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            binding?.viewQuickOperation?.hideTips()
        }
    }
    // 包括表情或更多
    private var inputPanelHeight: Int = 0

    private lateinit var extraJson: JSONObject

    private var pendingMessage: Message? = null

    private var chatId: String? = null

    private val logTag = "IMChatActivity_"

    companion object

    // 按消息类型发送私聊消息；非礼物、非跳过引用时带上对方最近一条消息作为引用
    private suspend fun sendPrivateChatMsg(
        type: Int,
        content: String,
        extraInfo: String?,
        relatedId: Long,
        extraCount: Int,
        skipReply: Boolean,
        giftPeople: MuaSendGiftPeopleEntity?,
        sourceType: Int,
    ) {
        val isGift = type == 1
        var msgCid = 0L
        // Maps caller types to server types: 8→1, 0 or 9999→2, 2→3, 1401→4, gift (1)→5, anything
        // else→-1.
        val msgType = when {
            type == 8 -> 1
            type == 0 || type == 9999 -> 2
            type == 2 -> {
                // Local insert happens only when the voice-rules flag equals 1; otherwise msgCid
                // stays 0. The default 0 means "unchecked", and chatId must be numeric or null,
                // because toLong throws on other text.
                if (SharedPrefsUtil.getInstance().get("voice_regulations_checked", 0) as Int == 1) {
                    msgCid = MuaImMessageShareState.sendJsonMessage(
                        chatId?.toLong() ?: 0L,
                        !isPrivate,
                        content,
                        extraInfo ?: "",
                        extraJson
                    )
                }
                3
            }
            type == 1401 -> 4
            isGift -> 5
            else -> -1
        }
        // Copied into a val so the result callback sees the id fixed at send time.
        val finalMsgCid = msgCid
        // Quotes the latest incoming message only when reply isn't skipped, it isn't a gift, and
        // that message isn't from the current user. With no basisBeanExtra this still yields 0.
        val replyCid = if (!skipReply && !isGift && basisBeanExtra?.fromUid != MuaHttpClient.getUid()) {
            basisBeanExtra?.msgId ?: 0L
        } else {
            0L
        }
        // 0 means no quote; 2 when the quoted message has status 0, otherwise 1.
        val replyType = if (replyCid > 0L) {
            if (basisBeanExtra?.status == 0) 2 else 1
        } else {
            0
        }
        AppLogger.i(
            logTag,
            "==发送 sendPrivateChatMsg start finalMsgCid:$finalMsgCid, msgCid:$msgCid, msgType:$msgType, targetImUid:$userId"
        )
        ChatRoomApi.sendPrivateMsg(
            content,
            0L,
            finalMsgCid,
            msgType,
            userId,
            if (!TextUtils.isEmpty(extraInfo)) extraInfo!!.toInt() else 0,
            relatedId,
            replyType,
            if (isSayHi && !isGift) 1 else 0,
            replyCid,
            chatSource
        ) { code, msg, data ->
            onPrivateChatMsgResult(
                isGift, type, finalMsgCid, content, extraInfo, relatedId,
                extraCount, sourceType, giftPeople, code, msg, data
            )
        }
    }

    private fun onQuickEmojiResult(code: Int, msg: String?, list: List<MuaCustomEmojiEntity>?) {
        when (code == 1 && list != null) {
            true -> {
                chatAdapter?.setQuickEmojiList(list!!.filter { it.isQuickMsg })
                val data = chatAdapter?.data
                // The 1122 marker row is appended only when the list already has messages, so an
                // empty chat gets no marker.
                if (!data.isNullOrEmpty()) {
                    val json = JSONObject()
                    json["messageType"] = 1122
                    chatAdapter?.addData(MuaImMessage().apply {
                        messageType = 1122
                        extra = json
                        time = Date(System.currentTimeMillis())
                    })
                }
            }
            false -> {}
        }
    }

    // 首充活动存在时展示快捷操作提示，10s 后自动隐藏
    private fun showFirstTopUpTips() {
        if (activityEntity?.hasFirstTopUpRActivity() == true) {
            // A null binding compares as not false, so nothing is shown.
            if (binding?.viewQuickOperation?.isTipsShowing() == false) {
                // Clears any earlier pending hide so it can't cut the new 10s window short.
                handler.removeCallbacksAndMessages(null)
                binding?.viewQuickOperation?.showTips()
                handler.sendEmptyMessageDelayed(0, 10000L)
            }
        }
    }

    private fun onScriptLoadResult(code: Int, msg: String?, data: Any?) {
        when (code == 1) {
            true -> isLoadScript = true
            false -> {}
        }
        // Reset on every result, success or not, so another load can start. isLoadScript is never
        // cleared here.
        isLoadingScript = false
    }

    private fun hideInputPanel(force: Boolean) {
        binding?.viewInput?.setEmojiIcon(R.drawable.mua_icon_switch_emoji2)
        // Does nothing unless a panel has height or force is set. The emoji icon above is reset
        // either way.
        if (inputPanelHeight > 0 || force) {
            if ((popupWindow != null && popupWindow!!.isShowing) || force) {
                popupWindow?.dismiss()
                popupWindow = null
                emojiPanelShown = false
                morePanelShown = false
                popupShown = false
                applyBottomMargin(0)
            } else {
                DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
            }
            // When forced, both the popup and the keyboard are closed. Otherwise only one of them
            // is.
            if (force) {
                DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
            }
        }
    }

    private fun getUserIntroduceData(showIntroduce: Boolean = true) {
        // The introduction is only fetched for private chats.
        if (isPrivate) {
            lifecycleScope.launch {
                UserRelationApi.getUserIntroduce(userId).collect { result ->
                    handleUserIntroduce(result, showIntroduce)
                }
            }
        }
    }

    private fun refreshInputView() {
        // The two requests in loadUserInfoAndRelation return in any order, so refresh waits until
        // both are set.
        if (userInfo != null && userRelation != null) {
            binding?.viewInput?.refreshState()
        }
    }

    private fun observeSocketStatus() {
        // Collection stops when lifecycleScope is cancelled with the activity.
        lifecycleScope.launch {
            IMUtil.getSocketStateFlow().collect { state ->
                handleSocketState(state)
            }
        }
    }

    private fun loadUserInfoAndRelation() {
        // Detail is loaded for the current user, while the relation is loaded for the chat
        // partner.
        UserCenterApi.getUserInfo(MuaHttpClient.getUid()) { code, msg, detail ->
            onUserInfoResult(code, msg, detail)
        }
        UserCenterApi.getUserRelation(userId) { code, msg, entity ->
            onUserRelationResult(code, msg, entity)
        }
    }

}
