package com.garvolio.im.activity

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.garvolio.im.activity.ChatActionListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.model.MuaChatReferenceEntity
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.view.MuaAudioRecordLayout
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.resource.R
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import app.model2.UnJoinRoomFromGroupEvent
import io.rong.imlib.model.Message
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder
import sayhi.SayHiHelper

// One section of the chat activity: sending chat messages, the emoji panel,
// and binding group or private chat details to the screen.
@Route(path = "/im/ImChatActivity")
class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    ChatActionListener {

    private var emojiView: MuaEmojiView? = null


    private var emojiHeight = 0

    private var isBlocked = false

    private var isLoadingScript = false

    // Set once the say-hi script request has been started
    private var hasSentSayHi = false

    private var roomId = 0L

    private var lastMessage: Message? = null

    private var isInitialized = false

    @Autowired(name = "key_titles")
    @JvmField
    var titles: String? = null

    @Autowired(name = "key_userId")
    @JvmField
    var userId = 0L

    @Autowired(name = "key_is_private")
    @JvmField
    var isPrivate = false

    @Autowired(name = "key_chat_source")
    @JvmField
    var chatSource = 0

    private fun createEmojiView(): MuaEmojiView {
        val emojiContentHeight = EmojiTable.resolveWidth(emojiHeight)
        emojiView = MuaEmojiView(
            this@MuaImChatActivity,
            mutableListOf(0, 2),
            0,
            if (isPrivate) 2 else 1
        )
        emojiView?.setListener(object : MuaEmojiView.EmojiListener {
            // The send button sends the trimmed input text, not the selected emoji.
            override fun onEmojiSend(emojiType: Int) = sendEmojiMessage(binding?.viewInput?.inputView?.text.toString().trim())

            override fun onEmojiClick(emojiType: Int, emoji: Any) {
                when (emojiType) {
                    1 -> {}
                    // A custom emoji is sent straight away as message type 9999 carrying its
                    // content; type 1 does nothing.
                    2 -> sendMessage(
                        9999,
                        (emoji as MuaCustomEmojiEntity).content,
                        null
                    )
                    else -> AdProviderHolder.getImProvider()?.handleInput(emojiType, emoji, binding?.viewInput?.inputView)
                }
            }

            override fun onDeleteEmoji(emojiType: Int) { AdProviderHolder.getImProvider()?.setupInputBox(binding?.viewInput?.inputView) }
            override fun onEmojiTypeChange(emojiType: Int) {}
        })
        // Full width, with the height derived from emojiHeight.
        emojiView?.layoutParams = FrameLayout.LayoutParams(-1, emojiContentHeight)
        emojiView?.setEmojiContentHeight(emojiContentHeight)
        // measure(0, 0) uses an unspecified size, so the view has a measured size before it is
        // attached.
        emojiView?.measure(0, 0)
        // Set Enable Send
        emojiView?.setEnableSend(binding?.viewInput?.inputView?.text.toString().length > 0)
        emojiView?.setPopUpAttachView(binding?.layoutChatRoot)
        emojiView?.setActivity(this)
        emojiInitialized = true
        return emojiView!!
    }

    private var userRelation: MuaUserRelationEntity? = null

    private var emojiInitialized = false

    private var giftEntity: MuaGiftEntity? = null

    private fun checkScriptSet(uid: Long) {
        // Runs the say-hi script at most once per screen: only for the two active private-chat
        // sources and only when uid is the logged-in user; other sources or other users never
        // trigger it.
        if (!hasSentSayHi && !isLoadingScript && (chatSource == ResultCodes.MuaPrivateChatSource.Active_6 || chatSource == ResultCodes.MuaPrivateChatSource.Active_8) && uid == MuaHttpClient.getUid()) {
            val scriptSet = SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int
            // Only the stored flag value 1 enables the script; the default 0 or any other value
            // skips it.
            if (scriptSet == 1) {
                // Set before the request starts so a repeat call while it is in flight cannot send
                // a second greeting.
                hasSentSayHi = true
                SayHiHelper.sayHi(null, userId) { statusCode, msg, data ->
                    onSayHiResult(this, statusCode, msg, data)
                }
            }
        }
    }

    private var audioLayoutShown = false

    private fun createAudioRecordLayout(): MuaAudioRecordLayout {
        val audioRecordLayout = MuaAudioRecordLayout(this)
        audioRecordLayout.setOnAudioComplete(object : MuaAudioRecordLayout.OnAudioCompleteListener {
            override fun onAudioComplete(audioFile: File, duration: Long, type: Int) {
                AppLogger.logInfo(TAG, "==发送 onAudioComplete audioFile=$audioFile-duration=$duration")
                // Sent in lifecycleScope, so a send still pending is cancelled when the activity
                // is destroyed.
                lifecycleScope.launch { sendAudioMessage(audioFile, duration) }
            }
        })
        // Full width, height wraps the content.
        audioRecordLayout.layoutParams = FrameLayout.LayoutParams(-1, -2)
        audioRecordLayout.measure(0, 0)
        audioRecordLayout.setVoiceCancelVG(binding?.viewRecordAudio)
        audioLayoutShown = true
        return audioRecordLayout
    }

    private var groupChatEntity: MuaGroupChatEntity? = null
    private fun sendChatMessage(messageType: Int, content: String?, sendTime: String?, isTop: Boolean, chatScriptId: Long, isDefault: Int, referenceEntity: MuaChatReferenceEntity?) {
        lifecycleScope.launch {
            AppLogger.logInfo(TAG, "==发送 sendChatMsgToRongCloud start type:$messageType, time:$sendTime extraInfo:$extraJson")
            val summary = MuaImMessageShareState.getMessageTypeText(messageType)
            val messageExtra = JSONObject()
            // The shared extras are copied first, so the script id and default flag override any
            // same-named keys in extraJson.
            messageExtra.putAll(extraJson)
            messageExtra.put("chatScriptId", chatScriptId)
            messageExtra.put("isChatScriptDefault", isDefault)
            referenceEntity?.let { messageExtra.put("referenceMsg", GsonUtils.getGson().toJson(it)) }
            when (messageType) {
                // With no session id the message is addressed to conversation 0.
                2 -> MuaImMessageShareState.sendMessageToConversation(getSessionId()?.toLong() ?: 0L, !isPrivate, content, sendTime ?: "", messageExtra, summary)
                8 -> MuaImMessageShareState.sendCachedMessage(getSessionId()?.toLong() ?: 0L, !isPrivate, content, isTop, messageExtra, content.toString())
                // Types 0 and 9999 share the custom-message path; the final flag is 1 only for
                // 9999 (custom emoji).
                0, 9999 -> MuaImMessageShareState.sendCustomMessage(getSessionId()?.toLong() ?: 0L, !isPrivate, content, messageExtra, summary, if (messageType == 9999) 1 else 0)
                1401 -> MuaImMessageShareState.sendMessageWithJson(getSessionId()?.toLong() ?: 0L, !isPrivate, content, messageExtra, summary)
            }
        }
    }

    companion object {
        @JvmField val DEFAULT_CHAT_TYPE = 0

        /**
         * Static accessors let callers outside the class read or change this activity's private
         * state.
         */
        @JvmStatic fun getRoomId(activity: MuaImChatActivity): Long = activity.computeChatId()
        @JvmStatic fun getBinding(activity: MuaImChatActivity): MuaActivityChatRoomBinding? = activity.binding
        @JvmStatic fun setBlocked(activity: MuaImChatActivity, b: Boolean) { activity.isBlocked = b }
        @JvmStatic fun handleMessages(activity: MuaImChatActivity, list: List<Message>?) {
            activity.updateLastSentTime(list)
        }
        @JvmStatic fun getGiftEntity(activity: MuaImChatActivity): MuaGiftEntity? = activity.giftEntity

        private fun onUserRelationLoaded(activity: MuaImChatActivity, code: Int, msg: String?, data: MuaUserRelationEntity?) {
            // A relation load failure is ignored and the screen keeps its current header and
            // background.
            if (code != 1 || data == null) return
            activity.userRelation = data
            activity.titles = data.userInfo?.username
            activity.binding?.viewPrivateNavBar?.setUserInfoTarget(data)
            activity.binding?.viewPrivateNavBar?.setUserName(data.userInfo?.username)
            data.bgImage?.let { activity.updateBackground(it) }
            activity.binding?.viewFloatingBanner?.refreshIntimacy(data.intimacy)
            activity.refreshInputView()
        }

        private fun onGroupChatLoaded(activity: MuaImChatActivity, isPrivate: Boolean, code: Int, msg: String?, data: MuaGroupChatEntity?) {
            // A failed or empty group load cannot leave the screen half-built: the server message
            // is shown and the activity closes.
            if (code != 1 || data == null) { ToastUtils.showToast(msg); activity.finish(); return }
            activity.groupChatEntity = data
            activity.binding?.viewGroupNavBar?.setGroupChatEntity(data)
            activity.binding?.viewGroupNavBar?.refresh()
            // A private chat only uses the nav bar; the notice, input, ban and membership handling
            // below apply to group chats alone.
            if (isPrivate) return
            activity.binding?.viewGroupChatNotice?.setGroupChatEntity(data)
            activity.binding?.viewGroupChatNotice?.refresh()
            activity.binding?.viewInput?.visibility = if (data.isBaned) View.GONE else View.VISIBLE
            activity.binding?.viewGroupMoreOperation?.setGroupChatEntity(data)
            activity.binding?.viewGroupMoreOperation?.refreshVisibility()
            activity.binding?.viewSilence?.setGroupChatEntity(data)
            activity.binding?.viewSilence?.updateBanVisibility()
            // A user who is not a member is told so, other screens get the leave event, and the
            // chat closes without subscribing.
            if (!data.isJoined) {
                ToastUtils.showResId(R.string.you_un_join_room)
                val event = UnJoinRoomFromGroupEvent()
                event.groupId = data.id
                event.uid = MuaHttpClient.getUid()
                EventBus.getDefault().post(event)
                activity.finish()
            } else activity.subscribeGroupChat()
        }
    }
}
