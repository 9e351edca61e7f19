package com.garvolio.im.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaGroupString
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.GroupChatEvents
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.KeyboardHeightPopup
import app.keyboard.KeyboardUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.view.MuaAudioRecordLayout
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.view.MuaMoreLayout
import com.garvolio.im.view.MuaRoomStatusView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.provider.interfaces.IZalbeVanProvider
import com.garvolio.provider.router.ImagePreviewRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.view.MuaSendGiftView
import io.rong.imlib.model.Message
import java.io.File

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    ChatActionHost.ChatActionListener {
    
    companion object
    
    private val logTag: String = MuaImChatActivity::class.java.simpleName
    
    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long = 0
    
    @Autowired(name = "key_is_private")
    @JvmField
    var isPrivate: Boolean = false
    
    @Autowired(name = "key_titles")
    @JvmField
    var titles: String? = null
    
    @Autowired(name = "key_userId")
    @JvmField
    var userId: Long = 0
    
    private var roomId: Long = 0
    private var groupChatEntity: MuaGroupChatEntity? = null
    private var groupChatRequested = false
    private var chatId: String? = null
    private var chatAdapter: ChatMsgListAdapter? = null
    private var userRelation: MuaUserRelationEntity? = null
    private var messageList: List<Message>? = null
    private var lastReadTime: Long = 0
    private var receiptMessageId: Long = 0
    private var isPageVisible = false
    private var isBlocked = false
    private var activityEntity: MuaActivityEntity? = null
    private var sending: Boolean = false
    private var chatContentHelper: AttachedPopupWindow? = null
    private var selectedFiles: List<File>? = null
    private var pendingMessage: Message? = null
    private var emojiInitialized: Boolean = false
    private var audioLayoutShown: Boolean = false
    private var dialogShowing: Boolean = false
    private var chatHelper2: KeyboardHeightPopup? = null
    private var emojiHeight = 0
    private var inputPanelHeight = 0
    private var isInitialized = false
    private var giftView: MuaSendGiftView? = null
    private var userInfo: MuaUserInfoDetail? = null
    private var basisBean: MuaImMessage? = null
    
    /**
     * Runs for every group send result. The reference preview is cleared first, so it goes away
     * even when the send fails.
     */
    private fun onGroupMsgSendResult(
        requestCode: Int, msgType: Int, finalMsgCid: Long, code: Int, msg: String?, data: MuaGroupString?
    ) {
        binding?.viewReference?.clear()
        binding?.viewReference?.hide()
        // Only request code 9999 owns the sending flag. Other request codes leave it as they found
        // it.
        if (requestCode == 9999) {
            sending = false
        }
        // A code of 1 means success. Anything else falls through to the failure path below.
        if (code == 1) {
            // Maps the message type to the type reported for the group chat event
            val type = when (msgType) {
                0 -> 3
                2 -> 2
                8 -> 1
                else -> -1
            }
            GroupChatEvents.report(GroupChatEventIds.SEND_MESSAGE, groupChatId, MuaHttpClient.getUid(), type)
            // Messages in the group are marked read only after a successful send with request code
            // 9999.
            if (requestCode == 9999) {
                markGroupMessagesRead()
            }
            return
        }
        AppLogger.logInfo(
            logTag,
            "==发送 sendGroupChatMsgToMua fail code:" + code + ", msg:" + msg + ", finalMsgCid:" + finalMsgCid
        )
        // A cid of zero or less means there is no local message to mark, so only the failure
        // callback runs.
        if (finalMsgCid > 0) {
            MuaImMessageShareState.markSendFailed(finalMsgCid)
            chatAdapter?.markSendFailed(finalMsgCid)
        }
        onSendMsgFailed(code, msg!!)
    }
    
    private fun loadGroupChatInfo() {
        // The info is fetched at most once per activity instance. The flag is set before the
        // request and is never reset here, so a repeat call is a no-op even if the first request
        // fails.
        if (groupChatRequested) {
            return
        }
        groupChatRequested = true
        ChatRoomApi.requestGroupChatInfo(this, groupChatId) { code, msg, result ->
            onGroupChatInfoResult(code, msg, result)
        }
    }
    
    private fun showSendGiftView(people: MuaSendGiftPeopleEntity?, giftTypeId: Int, sendType: Long) {
        if (!isFinishing && !isDestroyed) {
            val list = ArrayList<MuaSendGiftPeopleEntity>()
            if (people != null) {
                list.add(people)
            } else if (isPrivate) {
                val target = MuaSendGiftPeopleEntity()
                target.taggerUserId = userId
                target.name = userRelation?.userInfo?.username
                if (userRelation != null) {
                    target.headImage = userRelation?.userInfo?.avatar
                }
                target.shortVideoId = -1L
                target.type = 7
                target.roomId = -1L
                target.showId = "-1"
                target.anchorId = -1L
                list.add(target)
            }
            // The gift view is created and attached to the root only once. Later calls reuse it,
            // and reset() plus fresh arguments replace the previous recipients.
            if (giftView == null) {
                giftView = MuaSendGiftView(this)
                giftView?.setSendGiftSuccessCallBack(object : MuaSendGiftView.SendGiftSuccessCallBack {
                    override fun onSendGiftSuccess(
                        nobLiveGift: MuaGiftEntity, giftCount: Int, beans: List<MuaSendGiftPeopleEntity>
                    ) {
                        if (userInfo == null) {
                            userInfo = SpUtils.getInstance()
                                .getObject("currentLoginUser", MuaUserInfoDetail::class.java)
                        }
                        // Only the first recipient gets a gift message, and an empty list sends
                        // nothing.
                        if (beans.isEmpty()) {
                            return
                        }
                        sendGiftMessage(beans[0], nobLiveGift, giftCount)
                    }
                })
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                binding?.layoutChatRoot?.addView(giftView, params)
                giftView?.setPrivateChat(true)
            }
            giftView?.reset()
            giftView?.let {
                val bundle = Bundle()
                bundle.putParcelableArrayList("sendUserList", list)
                bundle.putInt("checkGiftTypeId", giftTypeId)
                bundle.putParcelable("activityInfo", activityEntity)
                it.setArguments(bundle)
            }
            giftView?.setPrivateSendType(sendType)
            giftView?.show()
            // The first top-up dialog appears only for a user who has not made a first charge. The
            // one-shot flag is cleared and pushed to the shared state before the dialog opens, so
            // it shows once.
            if (activityEntity?.firstCharge == false) {
                if (activityEntity?.firstShowFirstTopDialog == true) {
                    activityEntity?.firstShowFirstTopDialog = false
                    ActivityShareState.instance.updateActivity(activityEntity)
                    val provider: IZalbeVanProvider? = ProviderHolder.getFirstTopUpProvider()
                    provider?.showFirstTopUpDialog(getActivityContext() as FragmentActivity, activityEntity)
                }
            }
            ActivityShareState.instance.requestActivity()
        }
    }
    
    private fun updateBottomMargin(margin: Int) {
        // The root must sit in a FrameLayout, because its layout params are cast to
        // FrameLayout.LayoutParams.
        val params = binding?.layoutChatRoot?.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin)
        binding?.layoutChatRoot?.layoutParams = params
        inputPanelHeight = margin
        // emojiHeight only takes margins above the emoji minimum. A collapsing margin such as 0
        // keeps the last panel height, so the emoji panel can reopen at the keyboard's size.
        if (margin > EmojiTable.getMinWidth()) {
            emojiHeight = margin
        }
        chatAdapter?.scrollToBottom()
    }
    
    private fun MuaRoomStatusView.onRoomStatusClick() {
        AppLogger.logInfo(logTag, "roomStatusView click mTargetUserRoom=" + lastReadTime)
        // lastReadTime is passed as the room id to join. A value of zero or less means there is no
        // room, and the click does nothing.
        if (lastReadTime > 0) {
            VoiceLiveRouter.startRoomAudience(
                this@MuaImChatActivity,
                roomId = lastReadTime,
                fromSource = ErrorCodes.ErrorType.privateChatSource(),
                targetId = userId
            )
        }
    }
    
    private fun onUserInfoLoaded(
        _waitCode: Int, msg: String?, data: MuaUserInfoDetail?
    ) {
        if (_waitCode == 1 && data != null) {
            userInfo = data
            refreshInputView()
        }
    }
    
    private fun backToInputLayout() {
        binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_emoji2)
        // The panel flags are cleared only when a panel was actually showing. The keyboard is
        // requested either way.
        if (chatContentHelper?.isShowing == true) {
            chatContentHelper?.dismiss()
            chatContentHelper = null
            emojiInitialized = false
            audioLayoutShown = false
            dialogShowing = false
        }
        KeyboardUtils.showKeyboard(binding?.viewInput?.getInputView())
    }
    
    private fun refreshRoomStatusView() {
        // The status bar shows only in a private chat with a positive lastReadTime. The click
        // handler is attached only in private chats.
        if (lastReadTime > 0 && isPrivate) {
            binding?.viewRoomStatus?.visibility = View.VISIBLE
        } else {
            binding?.viewRoomStatus?.visibility = View.GONE
        }
        if (isPrivate) {
            binding?.viewRoomStatus?.setDebouncedClickListener { it.onRoomStatusClick() }
        }
    }
    
    private fun switchPanel(view: View) {
        binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_keyboard)
        // A positive panel height means either a panel or the keyboard fills the bottom. The panel
        // is dismissed and its own flag cleared, or else the keyboard is hidden.
        if (inputPanelHeight > 0) {
            if (chatContentHelper?.isShowing == true) {
                when (chatContentHelper?.getPanelView()) {
                    is MuaEmojiView -> emojiInitialized = false
                    is MuaMoreLayout -> dialogShowing = false
                    is MuaAudioRecordLayout -> audioLayoutShown = false
                }
                chatContentHelper?.dismiss()
                chatContentHelper = null
            } else {
                KeyboardUtils.hideKeyboard(binding?.viewInput?.getInputView(), false)
            }
        }
        // The more-layout opens the camera or album chooser instead of a panel.
        if (view is MuaMoreLayout) {
            val picturePicker = PicturePickerHelper(this)
            picturePicker.setCallback(object : PickerCallbacks.Listener {
                override fun onFailure() {
                    AppLogger.i("onFailure .......")
                }
                
                override fun beforeCamera() {
                    AppLogger.i("beforeCamera·····")
                }
                
                override fun onResult(list: List<File>?, isOriginal: Boolean, source: Int) {
                    // In a private chat, source 0 keeps the files and previews only the first one
                    // instead of sending. An empty result in this case does nothing. Every other
                    // result is sent straight away.
                    if (isPrivate && source == 0) {
                        if (!list.isNullOrEmpty()) {
                            selectedFiles = list
                            ImagePreviewRouter.start(this@MuaImChatActivity, list[0].path)
                        }
                        return
                    }
                    sendPictures(list, isOriginal)
                }
            })
            val items = arrayOf(
                com.garvolio.resource.R.string.photo_pick_camera,
                com.garvolio.resource.R.string.photo_pick_album
            )
            ArrayDialogUtils.showListDialog(
                getActivityContext(),
                items,
                { onPhotoDialogDismiss(it) },
                { position -> picturePicker.pick(position) },
                true
            )
            refreshPanelState(true)
            return
        }
        showPanel(view)
    }
    
    private fun onRoomInfoUpdated(message: MuaImMessage?) {
        // Messages sent by the current user are ignored.
        if (message != null && message.senderId != MuaHttpClient.getUid()) {
            basisBean = message
            // A read receipt goes out only while the page is visible, for an unread message with a
            // nonzero id and a known target.
            if (isPageVisible && !message.isRead()) {
                val messageId = message.messageId
                if (messageId != 0L) {
                    val targetId = message.targetId
                    if (targetId != null) {
                        receiptMessageId = messageId
                        MuaImMessageShareState.sendReadReceipt(messageId, targetId, isPrivate, null)
                    }
                }
            }
        }
    }
    
    private fun loadChatConfig() {
        // Type 2 is keyed by userId for private chats. Type 1 is keyed by groupChatId for groups.
        val type = if (isPrivate) 2 else 1
        val id = if (isPrivate) userId else groupChatId
        ChatConfigLoader.load(this, type, id) { code, msg, list ->
            onChatConfigLoaded(code, msg, list)
        }
    }
}
