package com.garvolio.im.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.embeddingpoints.util.EmbeddingPointsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.MuaAtUsersSelectDialog
import com.garvolio.im.dialog.MuaGroupChatLongClickPopup
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.view.MessageViewState
import com.garvolio.im.view.MuaChatInputView
import com.garvolio.im.view.MuaChatMsgListView
import com.garvolio.im.view.MuaChatQuickOperationView
import com.garvolio.im.view.MuaChatReferenceView
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.view.MuaGroupChatMoreOperationView
import com.garvolio.im.view.MuaPrivateChatMoreOperationView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.MediaRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.sharestate.im.entity.MuaInvitationEnterRoomBean
import com.garvolio.sharestate.im.entity.MuaMsgLimitUnlockEntity
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.views.dialog.MuaImLongClickDialog
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    ChatContext.ChatActionListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var burnAfterRead: Boolean = false
    /** 键盘附加布局高度监听器 */
    private var chatHelper2: KeyboardHeightPopup? = null
    /** 语音播放助手 */
    private var chatHelper: ZegoVoicePlayer? = null
    private var sending: Boolean = false
    private var isLoadingScript = false
    private var pendingMessage: Message? = null
    private var basisBean: MuaImMessage? = null
    private var basisBeanExtra: MuaImMessage? = null
    private var firstLoad = false
    private var giftEntity: MuaGiftEntity? =  null
    private var chatId: String? =  null
    /** 标题 */
    @JvmField
    @Autowired(name = "key_titles")
    var titles: String? =  null
    /** 对方用户 ID（私聊） */
    @JvmField
    @Autowired(name = "key_userId")
    var userId: Long = 0
    /** 群组聊天室 ID（群聊） */
    @JvmField
    @Autowired(name = "key_group_chat_id")
    var groupChatId: Long = 0
    /** 是否私聊 */
    @JvmField
    @Autowired(name = "key_is_private")
    var isPrivate: Boolean = false
    /** 群组聊天室实体类 */
    private var groupChatEntity: MuaGroupChatEntity? = null
    private var groupChatRequested = false
    private var chatAdapter: ChatMsgListAdapter? =  null
    private var destroyed = false

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // 快捷操作栏
        binding?.viewQuickOperation?.setListener(object : MuaChatQuickOperationView.OperationListener {
            override fun onOperationClick(position: Int, item: MessageViewState) {
                // A null label is sent as an empty string.
                onSendClick(item.label?:"")
            }

            override fun onEnterRoom() {
                refreshOnResume()
            }

            override fun onSendGift() {
                setMorePanelShown(false)
                forwardGiftSend(null, -1, -1)
            }
        })
        // 消息列表
        binding?.viewMsgList?.setListener(object : MuaChatMsgListView.MsgListListener {
            override fun onTouchDown() {
                // Passes the current mode to the list before anything is closed, so the list can
                // adjust to the height that is about to go away.
                binding?.viewMsgList?.setKeyboardHeight(mode)
                // Only when the bottom area is open: a panel is dismissed with its state reset,
                // otherwise the soft keyboard is hidden. Either way the emoji toggle shows its
                // default icon again.
                if (mode > 0) {
                    if (popupDialog?.isShowing == true) {
                        popupDialog?.dismiss()
                        popupDialog = null
                        setVoiceMode(false)
                        blocked = false
                        inputVisible = false
                        // The panel is gone and the keyboard is not raised, so the input bar drops
                        // back to the bottom edge.
                        updateBottomMargin(0)
                    } else {
                        DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
                    }
                    binding?.viewInput?.setLocalEmojIcon(com.garvolio.im.R.drawable.mua_icon_switch_emoji2)
                }
                applyInputState(true)
            }
            override fun onLoadMore() {
                // Runs in lifecycleScope, so loading stops if the activity is destroyed mid-load.
                lifecycleScope.launch {
                    loadRoomAvatar()
                }
            }
        })

        // 消息列表点击
        chatAdapter?.setOnChatMsgClickListener(object : ChatMsgListAdapter.OnChatMsgClickListener {
            override fun onMsgLongClick(view: View?, msg: MuaImMessage, right: Boolean, canCopy: Boolean, canRecall: Boolean) {
                val listener = MsgActionListener(msg, this@MuaImChatActivity)
                // Private chat uses a fragment dialog. Group chat uses a popup anchored to the
                // pressed view.
                if (isPrivate) {
                    val dialog = MuaImLongClickDialog()
                    val bundle = Bundle().apply {
                        putBoolean("imMsgCopy", canCopy)
                        // Delete is offered for every message. Copy and recall follow the flags
                        // from the adapter.
                        putBoolean("imMsgDelete", true) //都可以删除
                        putBoolean("imMsgRecall", canRecall)
                    }
                    dialog.arguments = bundle
                    dialog.setOnTranslationSelectListener(listener)
                    dialog.showDialog((getContext() as FragmentActivity).supportFragmentManager, "MuaTranslationSelectDialog")
                } else {
                    val popup = MuaGroupChatLongClickPopup(this@MuaImChatActivity)
                    popup.setReferenceEntity(msg)
                    popup.setListener(listener)
                    popup.updateCopyVisibility()
                    popup.showAt(this@MuaImChatActivity, view)
                }
            }

            override fun onImagesClick(imageUrls: List<String>, position: Int) {
                setMorePanelShown(false)
                MediaRouter.openPicPreviewFull(this@MuaImChatActivity, imageUrls as ArrayList<String>?, false,true,position)
            }

            override fun onVoicePlay(url: String, isFirst: Boolean) {
                if (isFirst) {
                    // Any running playback is torn down first, so only one voice message plays at
                    // a time. A call with isFirst false only stops playback.
                    chatHelper?.stopAndDestroyPlayer()
                    chatHelper?.play(url)
                } else {
                    chatHelper?.stopAndDestroyPlayer()
                }
            }

            override fun onUrlClick(url: String) {
                // Ignored while a send is in progress, so repeated taps cannot queue duplicate
                // messages.
                if (sending) return
                inputEnabled = true
                sendChatMessage(9999, url, null)
            }

            override fun onLongClickAvatar(msg: MuaImMessage?) {
                if (isPrivate) return
                if (msg == null || msg.isSendFromMy) return
                // Muted members cannot @ others. A null group entity does not block the mention.
                if (groupChatEntity != null && groupChatEntity!!.isBaned) {
                    AppLogger.logInfo(getTag(),  "onLongClickAvatar 已被禁言")
                    return
                }
                try {
                    loadHistory()
                    val extra = binding?.viewInput?.inputView?.text
                    val text = extra.toString()
                    // Appends "@name " with a trailing space so the next typed text is separated
                    // from the mention.
                    binding?.viewInput?.inputView?.setText("$text@${msg.senderUgidExtraInfo?.getString("name")} ")
                    hideInputPanel()
                    // The cursor move waits 100 ms for the text and panel change to settle. It is
                    // skipped if the activity is already finishing or destroyed.
                    binding?.viewInput?.postDelayed({
                        if (isFinishing || isDestroyed) return@postDelayed
                        binding?.viewInput?.moveCursorToEnd()
                    }, 100)
                } catch (e: Exception){
                    AppLogger.logErrorTagged(getTag(), e.message)
                }
            }

            override fun onSendReturnGiftClick(
                messageViewState: MuaImMessage?,
                unlock: MuaMsgLimitUnlockEntity?,
                pos: Int
            ) {
                AppLogger.logInfo("MuaImChatActivity", "onSendReturnGiftClick=$unlock")
                 // Both the message and the unlock data are required. Missing redirectType or type
                 // is passed on as -1.
                 if(messageViewState == null || unlock==null) return
                setMorePanelShown(false)
                // The more panel is closed first so it does not stay open behind the gift flow.
                forwardGiftSend(null, unlock.redirectType?.toInt() ?: -1, unlock.type?.toLong() ?: -1)
            }

            override fun onInvitationEnterRoomClick(
                messageViewState: MuaImMessage?,
                invitationEnterRoomBean: MuaInvitationEnterRoomBean?,
                pos: Int
            ) {
                val roomId = invitationEnterRoomBean?.roomId
                // Entering a room needs both the invitation and its room id. Otherwise the click
                // does nothing.
                if (invitationEnterRoomBean != null && roomId != null) {
                    VoiceLiveRouter.enterRoom(getContext(),
                        roomId.toLong(),
                        EmbeddingPointsUtil.ErrorType.chatInviteSource(),
                        invitationEnterRoomBean.uid
                    )
                }
            }

            override fun onHelloCloseClick() {
                stopVoiceRecorder()
            }
        })
        // 输入框事件
        binding?.viewInput?.setListener(object : MuaChatInputView.ChatInputListener {
            override fun sendChat(
                chatType: Int,
                content: String?,
                voicePath: String?,
                voiceDuration: Long,
                voiceFileSize: Int,
                isTranslate: Boolean
            ) {
                sendChatMessage(chatType, content, voicePath, voiceDuration, voiceFileSize, isTranslate)
            }

            override fun onInputClick() {
                loadHistory()
                hideInputPanel()
            }

            override fun onAtUserChanged(){
                val dialog = MuaAtUsersSelectDialog()
                val bundle = Bundle().apply { putLong("chatRoomId", groupChatId) }
                dialog.arguments = bundle
                dialog.showDialog(supportFragmentManager, "MuaAtUsersSelectDialog")
            }

            override fun onLocalEmojClick() {
                loadHistory()
                if (!isEmojiShowing) {
                    onClickView(getEmojiView())
                } else {
                    hideInputPanel()
                }
            }

            override fun onEditableChanged(s: Editable?) {
                (popupDialog?.panelView as? MuaEmojiView)?.setEnableSend(s?.length?:0 > 0)
            }

            override fun onBackPressed() {
                // trim
                var start = 0
                val extra = binding?.viewInput?.inputView?.text
                val text = extra.toString()
                var end = text.length - 1
                var isContent = false
                // Trims like String.trim(): every char with code 32 or lower (space and control
                // chars) is dropped from both ends. For example, "  hi \n" gives start = 2 and end
                // = 3, so "hi" is sent. Empty or all-blank text leaves start = end + 1, so an
                // empty string is sent.
                while (start <= end) {
                    val char = if (!isContent) text[start] else text[end]
                    val isBlank = char.code <= 32.toChar().code
                    if (!isContent) {
                        if (!isBlank) isContent = true else start++
                    } else {
                        if (!isBlank) break
                        end--
                    }
                }
                onSendClick(text.subSequence(start, end + 1).toString())
            }

            override fun onSendAudio(){
                reloadMessages()
            }

            override fun onMoreExpand(){
                setMorePanelShown(true)
                // The input state follows the private more-operation view's visibility after the
                // panel is requested.
                val show = binding?.viewPrivateMoreOperation?.visibility == View.VISIBLE
                applyInputState(show)
            }
        })
        // 私聊更多操作事件
        if (isPrivate) {
            binding?.viewPrivateMoreOperation?.setListener(object : MuaPrivateChatMoreOperationView.MoreOperationListener {
                override fun onSendPic() {
                    // While a send is in progress the picture panel does not open and the input
                    // panel is closed instead.
                    if(!isSending){
                        onClickView(getMoreLayout())
                    }else{
                        hideInputPanel()
                    }
                }
                override fun onSendGift() {
                    setMorePanelShown(false)
                    forwardGiftSend(null, -1, -1)
                }
                override fun onCallPhone() {
                    ImRouter.startCall(this@MuaImChatActivity,userId,titles,getUserRelation()?.userInfo?.avatar)
                }
                override fun onEnterRoom() {
                    refreshOnResume()
                }
            })
        } else {
            // 引用事件
            binding?.viewReference?.setListener(object : MuaChatReferenceView.ChatReferenceListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    (binding?.viewInput?.layoutParams as ViewGroup.MarginLayoutParams?)?.bottomMargin = ScreenUtils.dpToPx(if (visible) 8 else 12)
                }
                override fun onClear() {}
            })
            // 群聊更多操作事件
            binding?.viewGroupMoreOperation?.setListener(object : MuaGroupChatMoreOperationView.GroupChatOperationListener {
                override fun onAudioClick() {
                    reloadMessages()
                }
                override fun onPicClick() {
                    if(!isSending){
                        onClickView(getMoreLayout())
                    }else{
                        hideInputPanel()
                    }
                }
                override fun onEmojiClick() {
                    loadHistory()
                    if (!isEmojiShowing) {
                        onClickView(getEmojiView())
                    } else {
                        hideInputPanel()
                    }
                }
            })
        }
        // The listener goes on the player present at this moment. If chatHelper is still null
        // here, no end-of-play callback is registered.
        val pendingHelper = chatHelper
        pendingHelper?.setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener {
            override fun onProgress(current: Int) {}
            override fun onPlayEnded() {
                // Clears the playing mark in the list once audio ends, so the item shows as
                // stopped.
                chatAdapter?.resetPlayingVoiceId()
            }
        })
        // Height is measured against the window content view, and reported heights drive the input
        // bar's bottom margin.
        chatHelper2 = KeyboardHeightPopup(this, findViewById(android.R.id.content),
            object : KeyboardHeightPopup.KeyboardHeightListener {
            override fun onKeyBoardHeightChanged(type: Int, height: Int) {
                // A zero height while a panel popup exists means the keyboard gave way to that
                // panel. The bottom margin is kept so the panel is not covered.
                if (height == 0 && popupDialog != null) return
                updateBottomMargin(height)
            }
            override fun isSoftInputShowed(): Boolean {
                return chatHelper2?.isKeyboardShown == true
            }
        })
        // Runs 500 ms after setup so the call happens after the initial layout pass.
        binding?.layoutChatRoot?.postDelayed({
           stopVoiceRecorder()
        }, 500)
        lifecycleScope.launch {
            // Collection is tied to lifecycleScope and is cancelled when the activity is
            // destroyed.
            UserShareState.pageFlow.collect(AvatarCollector())
        }


    }
}
