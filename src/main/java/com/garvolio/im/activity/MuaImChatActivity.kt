/*
 * Runs both private and group chat on one screen, choosing the branch from isPrivate and the other
 * router extras. initData fixes chatId, builds the list adapter and loads the first history page
 * through MuaImMessageShareState; initViewObservable then wires the listeners, the read-receipt
 * hook and the share-state flows. Outgoing messages enter through sendChat: private ones go to
 * ChatRoomApi.sendChatMessage and come back in handleSendResult, group ones go to
 * ChatRoomApi.sendMessage and come back in onGroupMsgSendResult. Incoming messages and room events
 * arrive as main-thread EventBus calls, so the activity must stay registered between initData and
 * onDestroy. Only one bottom panel (emoji, audio record or more) is attached at a time, held in
 * chatContentHelper and tracked by emojiInitialized, audioLayoutShown and dialogShowing, while
 * updateBottomMargin lifts the layout by the panel or keyboard height.
 */
package com.garvolio.im.activity

import RelationProviders.AdProviderHolder
import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.callback.NoOpRequestListener
import app.keyboard.KeyboardUtils
import app.model2.AtUsersSelectDialogDismissEvent
import app.model2.ClearGroupChatAllMsgSuccessEvent
import app.model2.ClearGroupUnreadEvent
import app.model2.CustomEmojiUpdateEvent
import app.model2.ImMessageHolder
import app.model2.ItemPage
import event.DisbandGroupEvent
import app.model2.MessageBody
import app.model2.NameModifyEvent
import app.model2.NoteRecord as ImMsgStatusChangeEvent
import app.model2.OpenSendGiftEvent
import app.model2.RangeBounds
import app.model2.RoomCloseEvent
import app.model2.ScriptInvalidEvent
import app.model2.TextHolder
import app.model2.TickOutFromGroupEvent
import app.model2.TimeRange as ImRecallEvent
import app.model2.TimestampHolder
import app.model2.UnJoinRoomFromGroupEvent
import callback.ConversationExtraCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaGroupString
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.socket.RongMessageConverter
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.emoji.entity.MuaCustomEmojiEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.NavigationBarUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.dialog.MuaAtUsersSelectDialog
import com.garvolio.im.dialog.MuaGroupChatLongClickPopup
import com.garvolio.im.model.IntimacyInfo
import com.garvolio.im.model.MuaChatReferenceEntity
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.im.model.MuaGroupChatSilenceBean
import com.garvolio.im.view.MessageViewState
import com.garvolio.im.view.MuaAudioRecordLayout
import com.garvolio.im.view.MuaChatInputView
import com.garvolio.im.view.MuaChatMsgListView
import com.garvolio.im.view.MuaChatQuickOperationView
import com.garvolio.im.view.MuaChatReferenceView
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.view.MuaGroupChatMoreOperationView
import com.garvolio.im.view.MuaMoreLayout
import com.garvolio.im.view.MuaPrivateChatMoreOperationView
import com.garvolio.im.view.MuaRoomStatusView
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.provider.interfaces.IZalbeVanProvider
import com.garvolio.provider.router.ImRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.provider.router.MediaRouter
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.roomboard.RoomApi
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.im.entity.MuaInvitationEnterRoomBean
import com.garvolio.sharestate.im.entity.MuaMsgGiftBean
import com.garvolio.sharestate.im.entity.MuaMsgLimitUnlockEntity
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaUserRelationEntity
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.views.component.MuaRoomExceptGiftComponent
import com.garvolio.views.dialog.MuaImLongClickDialog
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.utils.PaletteBackgroundUtil
import com.garvolio.views.view.MuaSendGiftView
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.File
import java.util.Date
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sayhi.SayHiHelper
import imagepicker.ImageSelectListener
import app.emoji.api.CustomEmojiApi
import com.garvolio.embeddingpoints.util.groupChatMsg
import com.garvolio.embeddingpoints.util.mainMsg
import kotlinx.coroutines.flow.collect
import tracking.EmbeddingPageIds
import valvono.ValvoNo
import voice.VoiceResultContent
import ui.Destroyable

/**
 * The private and group chat screen (route /im/ImChatActivity): the message list, the input bar
 * with its emoji, record and more panels, gifts, and the group's notice, bans and members.
 */
@Route(path = "/im/ImChatActivity")
class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(),
    Destroyable {
    /**
     * True between onResume and onStop; onRoomInfoUpdated sends a read receipt only while it is
     * set, so messages that arrive in the background get their receipt on the next resume.
     */
    private var isInitialized = false
    internal var groupChatEntity: MuaGroupChatEntity? = null
    /**
     * Set in initData to the peer's user id (private) or the group id (group), as a string; it is
     * compared with each incoming message's conversationId and parsed back to a number as the IM
     * target id.
     */
    var chatId: String? = null
    /**
     * Read by showSendGiftView for the first-charge flow and by showFirstTopUpTips;
     * showSendGiftView writes the first-show flag back through ActivityShareState.
     */
    internal var activityEntity: MuaActivityEntity? = null
    /**
     * Created on the first showSendGiftView call, added once to layoutChatRoot and reused after
     * that; released in onDestroy.
     */
    private var giftView: MuaSendGiftView? = null
    /**
     * Built in initData; setupListeners attaches the click listener only when the adapter already
     * exists.
     */
    private var chatAdapter: ChatMsgListAdapter? = null
    /**
     * Group chat only: loadMessages replaces it with the loaded page and onImReceive appends each
     * incoming raw message.
     */
    internal var messageList: MutableList<Message>? = mutableListOf()
    /**
     * Latest message from the other side that still may need a read receipt: the first message of
     * a loaded page or the last one passed to onRoomInfoUpdated, which onResume retries.
     */
    private var basisBean: MuaImMessage? = null
    /**
     * The gift last sent from the gift view; reportGiftMessage reports its id.
     */
    internal var giftEntity: MuaGiftEntity? = null
    private var exceptGiftComponent: MuaRoomExceptGiftComponent? = null
    /**
     * Last incoming message of this conversation, from any sender. sendPrivateChatMsg quotes it as
     * the reply reference when it did not come from the current user.
     */
    private var basisBeanExtra: MuaImMessage? = null
    internal var userInfo: MuaUserInfoDetail? = null
    private var lastClickTime: Long = 0
    private var currentMessage: Message? = null
    /**
     * The one popup that holds the attached bottom panel; null whenever no panel is shown. Every
     * path that dismisses it also nulls it and clears the matching flag.
     */
    private var chatContentHelper: AttachedPopupWindow? = null
    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long = 0
    // true while the audio record layout is shown
    private var audioLayoutShown = false
    /**
     * True while the emoji panel is attached; createEmojiView sets it and the dismiss paths clear
     * it, so the emoji button toggles between panel and keyboard.
     */
    private var emojiInitialized = false
    /** 键盘附加布局高度监听器 */
    private var keyboardHeightPopup: KeyboardHeightPopup? = null
    internal var isKeyboardShown = false
    /**
     * Files picked in a private chat kept while the photo preview is open; onActivityResult
     * uploads them when the preview returns request code 9101.
     */
    private var selectedFiles: List<File>? = null
    private var userRelation: MuaUserRelationEntity? = null
    private var isLoadingHistory = false
    private var hasMoreHistory = false
    /**
     * Blocks a second 9999 send (link click) or a new picture panel until a 9999 send result
     * clears it in handleSendResult or onGroupMsgSendResult.
     */
    private var sending: Boolean = false
    private var recordStartTime: Long = 0
    /**
     * Used as a room id: a value above 0 in a private chat shows the room status view, whose click
     * enters that room as audience. setLastRequestId writes it.
     */
    private var lastReadTime: Long = 0
    /** 语音播放助手 */
    private var voicePlayer: ZegoVoicePlayer? = null
    private var keyboardHeight = 0
    /**
     * The emoji view built most recently; onCustomEmojiUpdateEvent reloads its custom emojis.
     */
    private var emojiView: MuaEmojiView? = null
    @Autowired(name = "key_IS_SAYHI")
    @JvmField
    var isSayHi: Boolean = false
    @Autowired(name = "key_titles")
    @JvmField
    var titles: String? = null
    /**
     * Written through setBlocked and cleared when the message list is touched while a panel is
     * open.
     */
    private var isBlocked = false
    private var unreadCount = 0
    /**
     * Created in initData; checkRecordPermission does nothing while it is still null.
     */
    private var permissionHelper: PermissionHelper? = null
    private var extraContent: String? = null
    @Autowired(name = "key_userId")
    @JvmField
    var userId: Long = 0
    private var isFollowed = false
    private var isPaused = false
    private val logTag = "MuaImChatActivity"
    @Autowired(name = "key_is_private")
    @JvmField
    var isPrivate: Boolean = true
    @Autowired(name = "key_chat_source")
    @JvmField
    var chatSource: Int = -1
    /**
     * Filled asynchronously in initData with conversationExtra and senderExtra JSON strings.
     * sendChatMessage copies it into each message's extra and sendJsonMessage gets it as is, so a
     * message sent before that lookup ends goes without these keys.
     */
    internal var extraJson: JSONObject = JSONObject()
    private var isFirstResume = true
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity; each message shows the first top-up tips unless the activity is
     * finishing.
     */
    private val refreshHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            if (isFinishing) {
                return
            }
            showFirstTopUpTips()
        }
    }
    /**
     * Set by uploadImages from the picker's flag; getMuted returns it, and an uploaded picture is
     * sent only while it is false.
     */
    private var burnAfterRead: Boolean = false
    /**
     * checkScriptSet starts the say-hi request only while this is false; onScriptLoadResult resets
     * it.
     */
    private var isLoadingScript = false
    /**
     * Oldest message of the last loaded page, kept as the cursor passed to getMessagesBefore for
     * the next page.
     */
    internal var pendingMessage: Message? = null
    internal var firstLoad = false
    /**
     * Makes loadGroupChatInfo a one-time request for the activity's lifetime.
     */
    private var groupChatRequested = false
    /**
     * Makes destroy run its body once and keeps dismissInputView from touching the input view
     * after it.
     */
    private var destroyed = false
    /**
     * Last bottom height above EmojiTable.minWidth, kept when the margin drops back to 0 so the
     * next emoji panel is sized like the last keyboard or panel.
     */
    private var emojiHeight = 0
    /**
     * The chat's ugid: the peer's id in a private chat, the group id in a group chat, times 2.
     */
    private val roomId: Long
        get() = computeChatId()
    // Set once the say-hi script request has been started
    private var hasSentSayHi = false
    private var lastMessage: Message? = null
    private var logging: Boolean = false
    private var isLoading = false
    private var isInitialLoad = false
    /**
     * True from the creation of the more panel until the camera/album dialog is dismissed or the
     * panel is closed.
     */
    private var dialogShowing = false
    /**
     * msgCId of the last message a read receipt was sent for from onRoomInfoUpdated.
     */
    private var receiptMessageId: Long = 0
    /**
     * Current bottom margin of layoutChatRoot, equal to the keyboard or panel height and 0 when
     * both are closed; several handlers test it for above 0 to learn that something is open.
     */
    private var inputPanelHeight = 0
    /**
     * Sent time of the newest peer message already acknowledged by updateLastSentTime; older pages
     * do not send receipts again.
     */
    var giftSendId = 0L
    // 首充新人弹窗，10s后自动消失
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            binding?.viewQuickOperation?.stopFirstTopUpSvga()
        }
    }
    /**
     * Set true when the say-hi script request returns code 1.
     */
    private var isLoadScript: Boolean = false
    private var mCacheKey: String? = null
    // Time of the last emoji send, used to throttle repeated sends
    private var lastEmojiSendTime = 0L

    companion object {
        const val MODE_GROUP = 1
        const val DEFAULT_CHAT_TYPE = 0
        const val DEFAULT_VALUE = 0

        /**
         * Same value as roomId: for a private chat with peer 15 it returns 30, for group 7 it
         * returns 14.
         */
        @JvmStatic fun getRoomId(activity: MuaImChatActivity): Long = activity.computeChatId()
        @JvmStatic fun getBinding(activity: MuaImChatActivity): MuaActivityChatRoomBinding? = activity.binding
        @JvmStatic fun setBlocked(activity: MuaImChatActivity, b: Boolean) { activity.isBlocked = b }
        /**
         * Sends a loaded page into updateLastSentTime, which may acknowledge the newest peer
         * message in it.
         */
        @JvmStatic fun handleMessages(activity: MuaImChatActivity, list: List<Message>?) {
            activity.updateLastSentTime(list)
        }
        @JvmStatic fun getGiftEntity(activity: MuaImChatActivity): MuaGiftEntity? = activity.giftEntity

        /**
         * Acts only on code 1 with data. It stores the relation, title, nav bar target, background
         * and intimacy, then calls refreshInputView; that call needs userInfo too, so whichever of
         * the two user requests finishes second brings up the scripts.
         */
        private fun onUserRelationLoaded(activity: MuaImChatActivity, code: Int, msg: String?, data: MuaUserRelationEntity?) {
            if (code != 1 || data == null) return
            activity.userRelation = data
            activity.titles = data.userInfo?.username
            activity.binding?.viewPrivateNavBar?.setUserInfoTarget(data)
            activity.binding?.viewPrivateNavBar?.setUserName(data.userInfo?.username)
            data.bgImage?.let { activity.updateBackground(it) }
            activity.binding?.viewFloatingBanner?.refreshIntimacy(data.intimacy)
            activity.refreshInputView()
        }

        /**
         * Any failure shows the message and closes the screen. The nav bar is filled in both
         * modes, but a private chat stops there. In a group, a user who is no longer a member gets
         * a toast, an UnJoinRoomFromGroupEvent carrying the group id and own uid, and the screen
         * closes; a member gets an unread count refresh.
         */
        private fun onGroupChatLoaded(activity: MuaImChatActivity, isPrivate: Boolean, code: Int, msg: String?, data: MuaGroupChatEntity?) {
            if (code != 1 || data == null) { ToastUtils.showToast(msg); activity.finish(); return }
            activity.groupChatEntity = data
            activity.binding?.viewGroupNavBar?.groupChatEntity = data
            activity.binding?.viewGroupNavBar?.refresh()
            if (isPrivate) return
            activity.binding?.viewGroupChatNotice?.groupChatEntity = data
            activity.binding?.viewGroupChatNotice?.refresh()
            activity.binding?.viewInput?.visibility = if (data.isBaned) View.GONE else View.VISIBLE
            activity.binding?.viewGroupMoreOperation?.groupChatEntity = data
            activity.binding?.viewGroupMoreOperation?.refreshVisibility()
            activity.binding?.viewSilence?.groupChatEntity = data
            activity.binding?.viewSilence?.updateBanVisibility()
            if (!data.isJoined) {
                ToastUtils.showResId(R.string.you_un_join_room)
                val event = UnJoinRoomFromGroupEvent()
                event.groupId = data.id
                event.uid = MuaHttpClient.getUid()
                EventBus.getDefault().post(event)
                activity.finish()
            } else activity.launchUnreadRefresh()
        }
        /**
         * The first argument is the gift flag sendPrivateChatMsg passes, not a success flag. The
         * names differ from the caller's: replyTimestamp carries the chat script id, count the
         * isDefault flag and giftCount the giftNum of sendChat. So sendChatMessage gets them back
         * in its chatScriptId and isDefault slots, and text holds the time string.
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
            result1: MuaSingleString?
        ) {
            if (result) {
                // For gifts, codes 2 and 4 show the server message and codes 1 and 4 send the
                // gift, so code 4 does both.
                when (errCode) {
                    2,
                    4 -> {
                        ToastUtils.showToast(message)
                    }
                }
                when (errCode) {
                    1,
                    4 -> {
                        activity.lifecycleScope.launch {
                            activity.sendGift(giftCount, giftEntity)
                        }
                    }
                }
            } else {
                if (type == 9999) {
                    activity.sending = false
                }

                // Code 1 with no local JSON cid writes the sent message into the IM conversation
                // through sendChatMessage; a voice message that already has a local cid is not
                // written twice.
                if (errCode == 1) {
                    if (finalMsgCid == 0L) {
                        activity.sendChatMessage(
                            type,
                            msgId,
                            text,
                            false,
                            replyTimestamp,
                            count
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
                    // Code 3234 posts ScriptInvalidEvent with the chat script id that arrived in
                    // replyTimestamp.
                    if (errCode == 3234) {
                        EventBus.getDefault().post(ScriptInvalidEvent(replyTimestamp))
                    }

                    //发送失败，删除本地消息
                    if (finalMsgCid > 0) {
                        MuaImMessageShareState.deleteMessage(finalMsgCid)
                        activity.chatAdapter?.removeMessageById(finalMsgCid)
                    }
                    // Every failure other than code 1 hides the keyboard and shows the server
                    // message after the local copy is removed.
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


        /**
         * x and y reach showSendGiftView as the preselected gift type id and the send type; -1 is
         * passed by every caller that has none.
         */
        fun forwardGiftSend(activity: MuaImChatActivity, entity: MuaSendGiftPeopleEntity?, x: Int, y: Long) {
            activity.showSendGiftView(entity, x, y)
        }


        private fun tryUpdateOperationViews(activity: MuaImChatActivity) {
            // Touching views after finish or destroy is avoided. Once a current room id is
            // set, the views are left as they are.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (RoomEventConfig.currentRoomId > 0) {
                return
            }
            activity.updateOperationViews()
        }

        /**
         * Picker dialog dismiss callback: clears dialogShowing, which createMoreLayout set.
         */
        private fun onDialogDismissed(activity: MuaImChatActivity, di: DialogInterface) {
            activity.dialogShowing = false
        }

        /**
         * Group send path; the text argument is the time string from sendChat, which
         * sendChatMsgSuspend parses as the reply timestamp.
         */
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


        /**
         * Stores the room id that refreshRoomStatusView and the room status click use.
         */
        fun setLastRequestId(activity: MuaImChatActivity, timestamp: Long) {
            activity.lastReadTime = timestamp
        }


        /**
         * Entry point for a freshly built panel: switchPanel closes whatever is open and then
         * attaches it, or opens the picker dialog for the more layout.
         */
        fun onClickView(activity: MuaImChatActivity, v: View) {
            activity.switchPanel(v)
        }

        /**
         * Hides the keyboard unless destroy has already run; called 50 ms after the @-member
         * dialog closes.
         */
        private fun dismissInputView(activity: MuaImChatActivity) {
            if (activity.destroyed) {
                return
            }

            activity.binding?.viewInput?.hideKeyboard()
        }

        /**
         * Loads the peer status with the introduce flag set; does nothing in a group chat.
         */
        fun refreshChatStateFor(activity: MuaImChatActivity) {
            activity.getUserIntroduceData()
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

        /**
         * Builds a new emoji view on every call and sets emojiInitialized as a side effect.
         */
        fun getEmojiView(activity: MuaImChatActivity): MuaEmojiView {
            return activity.createEmojiView()
        }

        /**
         * Shows the keyboard height popup, skipping it when the popup was never built or the
         * activity is finishing; runs 500 ms after setup and when the hello card is closed.
         */
        private fun stopVoiceRecorder(activity: MuaImChatActivity) {
            if (activity.keyboardHeightPopup == null || activity.isFinishing) {
                return
            }

            activity.keyboardHeightPopup?.show()
        }


    }

    /**
     * Toggles the record panel: when it is closed, RECORD_AUDIO is requested and the panel opens
     * only if every asked permission was granted; when it is open, the keyboard comes back
     * instead.
     */
    private fun checkRecordPermission() {
        if (!audioLayoutShown) {
            if (permissionHelper != null) {
                permissionHelper!!.requestPermissions(
                    true,
                    arrayOf<String>(Manifest.permission.RECORD_AUDIO),
                    object : PermissionResultCallback {
                        override fun onResult(
                            isAllGranted: Boolean,
                            grantList: MutableList<String>?,
                            deniedList: MutableList<String>?,
                            isAlwaysDeniedList: MutableList<String>?
                        ) {
                            if (isAllGranted) {
                                onClickView(this@MuaImChatActivity, createAudioRecordLayout())
                            }
                        }
                    })
            }
        } else {
            backToInputLayout()
        }
    }

    /**
     * Called from initViewObservable. Each listener attaches only to objects that exist at that
     * moment, so chatAdapter and voicePlayer have to be built by initData before this runs or
     * their listeners are lost.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // 快捷操作栏
        binding?.viewQuickOperation?.listener = object : MuaChatQuickOperationView.OperationListener {
            override fun onOperationClick(position: Int, item: MessageViewState) {
                sendEmojiMessage(item.label?:"")
            }

            override fun onEnterRoom() {
                loadRoomBoard()
            }

            override fun onSendGift() {
                hideInputPanel(false)
                forwardGiftSend(this@MuaImChatActivity, null, -1, -1)
            }
        }
        // 消息列表
        binding?.viewMsgList?.listener = object : MuaChatMsgListView.MsgListListener {
            // A touch on the list closes whatever is open below it. An attached panel is dismissed
            // and the margin reset here. Without a panel, the keyboard is hidden and the keyboard
            // height listener then reports 0, which resets the margin because chatContentHelper is
            // null.
            override fun onTouchDown() {
                binding?.viewMsgList?.keyboardHeight = inputPanelHeight
                if (inputPanelHeight > 0) {
                    if (chatContentHelper?.isShowing == true) {
                        chatContentHelper?.dismiss()
                        chatContentHelper = null
                        emojiInitialized = false
                        isBlocked = false
                        audioLayoutShown = false
                        updateBottomMargin(0)
                    } else {
                        DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
                    }
                    binding?.viewInput?.setLocalEmojIcon(com.garvolio.im.R.drawable.mua_icon_switch_emoji2)
                }
                // Restores the quick operation bar and hides the more operation panel in a private
                // chat.
                updateMoreOperation(true)
            }
            override fun onLoadMore() {
                lifecycleScope.launch {
                    loadHistoryMessages()
                }
            }
        }

        // 消息列表点击
        chatAdapter?.setOnChatMsgClickListener(object : ChatMsgListAdapter.OnChatMsgClickListener {
            // Private chats show a dialog whose arguments enable copy, delete and recall; group
            // chats show a popup anchored at the pressed view. Both use the same
            // MessageLongClickListener.
            override fun onMsgLongClick(view: View?, msg: MuaImMessage, right: Boolean, canCopy: Boolean, canRecall: Boolean) {
                val listener = MessageLongClickListener(msg, this@MuaImChatActivity)
                if (isPrivate) {
                    val dialog = MuaImLongClickDialog()
                    val bundle = Bundle().apply {
                        putBoolean("imMsgCopy", canCopy)
                        putBoolean("imMsgDelete", true) //都可以删除
                        putBoolean("imMsgRecall", canRecall)
                    }
                    dialog.arguments = bundle
                    dialog.setOnTranslationSelectListener(listener)
                    dialog.show(supportFragmentManager, "MuaTranslationSelectDialog")
                } else {
                    val popup = MuaGroupChatLongClickPopup(this@MuaImChatActivity)
                    popup.referenceEntity = msg
                    popup.listener = listener
                    popup.updateCopyVisibility()
                    popup.showAt(this@MuaImChatActivity, view)
                }
            }

            override fun onImagesClick(imageUrls: MutableList<String>, position: Int) {
                hideInputPanel(false)
                MediaRouter.openPicPreviewFull(this@MuaImChatActivity, imageUrls as ArrayList<String>?, false,true,position)
            }

            // true stops any current playback and plays the url; false only stops, so the
            // end-of-play listener resets the playing voice id.
            override fun onVoicePlay(url: String?, isFirst: Boolean) {
                if (isFirst) {
                    voicePlayer?.stopAndDestroyPlayer()
                    voicePlayer?.play(url)
                } else {
                    voicePlayer?.stopAndDestroyPlayer()
                }
            }

            override fun onUrlClick(url: String?) {
                // Only one link send may run at a time: sending stays true until the 9999 result
                // clears it.
                if (sending) return
                sending = true
                sendChat(9999, url, null)
            }

            // Group chat only, for other people's messages and while the user is not banned. It
            // appends "@name " to the current text, brings back the keyboard and moves the cursor
            // to the end 100 ms later, skipping that step when the activity is gone by then.
            override fun onLongClickAvatar(msg: MuaImMessage?) {
                if (isPrivate) return
                if (msg == null || msg.sendFromMy) return
                if (groupChatEntity != null && groupChatEntity!!.isBaned) {
                    AppLogger.logInfo(getTag(this@MuaImChatActivity),  "onLongClickAvatar 已被禁言")
                    return
                }
                try {
                    updatePrivateLayout()
                    val extra = binding?.viewInput?.inputView?.text
                    val text = extra.toString()
                    binding?.viewInput?.inputView?.setText("$text@${msg.senderUgidExtraInfo?.getString("name")} ")
                    backToInputLayout()
                    binding?.viewInput?.postDelayed({
                        if (isFinishing || isDestroyed) return@postDelayed
                        binding?.viewInput?.moveCursorToEnd()
                    }, 100)
                } catch (e: Exception){
                    AppLogger.logErrorTagged(getTag(this@MuaImChatActivity), e.message)
                }
            }

            override fun onSendReturnGiftClick(
                messageViewState: MuaImMessage?,
                unlock: MuaMsgLimitUnlockEntity?,
                pos: Int
            ) {
                AppLogger.logInfo("MuaImChatActivity", "onSendReturnGiftClick=$unlock")
                 // The unlock entry's redirectType becomes the preselected gift type and its type
                 // the send type, each -1 when missing.
                 if(messageViewState == null || unlock==null) return
                hideInputPanel(false)
                forwardGiftSend(this@MuaImChatActivity, null, unlock.redirectType?.toInt() ?: -1, unlock.type?.toLong() ?: -1)
            }

            override fun onInvitationEnterRoomClick(
                messageViewState: MuaImMessage?,
                invitationEnterRoomBean: MuaInvitationEnterRoomBean?,
                pos: Int
            ) {
                val roomId = invitationEnterRoomBean?.roomId
                // Enters the room only when the invitation carries a room id.
                if (invitationEnterRoomBean != null && roomId != null) {
                    VoiceLiveRouter.INSTANCE.enterRoom(this@MuaImChatActivity,
                        roomId.toLong(),
                        ErrorCodes.ErrorType.INSTANCE.defaultError,
                        invitationEnterRoomBean.uid,
                        false, false, false, 0L
                    )
                }
            }

            override fun onHelloCloseClick() {
                stopVoiceRecorder(this@MuaImChatActivity)
            }
        })
        // 输入框事件
        binding?.viewInput?.listener = object : MuaChatInputView.ChatInputListener {
            // Passed by position: voicePath lands in time, voiceDuration in chatScriptId,
            // voiceFileSize in isDefault and isTranslate in isMutilScript of the activity's
            // sendChat.
            override fun sendChat(
                chatType: Int,
                content: String?,
                voicePath: String?,
                voiceDuration: Long,
                voiceFileSize: Int,
                isTranslate: Boolean
            ) {
                this@MuaImChatActivity.sendChat(chatType, content, voicePath, voiceDuration, voiceFileSize, isTranslate)
            }

            override fun onInputClick() {
                updatePrivateLayout()
                backToInputLayout()
            }

            // Opens the member picker for this group; the choice comes back as an ItemPage event
            // and the dismissal as AtUsersSelectDialogDismissEvent.
            override fun onAtUserChanged(){
                val dialog = MuaAtUsersSelectDialog()
                val bundle = Bundle().apply { putLong("chatRoomId", groupChatId) }
                dialog.arguments = bundle
                dialog.show(supportFragmentManager, "MuaAtUsersSelectDialog")
            }

            // Toggles between the emoji panel and the keyboard based on emojiInitialized.
            override fun onLocalEmojClick() {
                updatePrivateLayout()
                if (!emojiInitialized) {
                    onClickView(this@MuaImChatActivity, getEmojiView(this@MuaImChatActivity))
                } else {
                    backToInputLayout()
                }
            }

            override fun onEditableChanged(s: Editable?) {
                (chatContentHelper?.attachedContentView as? MuaEmojiView)?.enableSend = s?.length?:0 > 0
            }

            // Strips every char with code 32 or lower from both ends, then sends the rest as a
            // text message. "  hi \n" becomes "hi". All-blank input moves start past end, so an
            // empty string goes out and sendEmojiMessage shows the input hint instead of sending.
            override fun onBackPressed() {
                // trim
                var start = 0
                val extra = binding?.viewInput?.inputView?.text
                val text = extra.toString()
                var end = text.length - 1
                var isContent = false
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
                sendEmojiMessage(text.subSequence(start, end + 1).toString())
            }

            override fun onSendAudio(){
                checkRecordPermission()
            }

            // Closes every panel and the keyboard first, then flips the private more operation
            // panel: visible becomes hidden with the quick bar shown, and the other way round.
            override fun onMoreExpand(){
                hideInputPanel(true)
                val show = binding?.viewPrivateMoreOperation?.visibility == View.VISIBLE
                updateMoreOperation(show)
            }
        }
        // 私聊更多操作事件
        if (isPrivate) {
            binding?.viewPrivateMoreOperation?.listener = object : MuaPrivateChatMoreOperationView.MoreOperationListener {
                // While a 9999 send is pending, the keyboard returns instead of opening the
                // picture panel.
                override fun onSendPic() {
                    if(!sending){
                        onClickView(this@MuaImChatActivity, createMoreLayout())
                    }else{
                        backToInputLayout()
                    }
                }
                override fun onSendGift() {
                    hideInputPanel(false)
                    forwardGiftSend(this@MuaImChatActivity, null, -1, -1)
                }
                override fun onCallPhone() {
                    ImRouter.startCall(this@MuaImChatActivity,userId,titles,userRelation?.userInfo?.avatar)
                }
                override fun onEnterRoom() {
                    loadRoomBoard()
                }
            }
        } else {
            // 引用事件
            binding?.viewReference?.listener = object : MuaChatReferenceView.ChatReferenceListener {
                // Gives the input bar an 8 dp bottom margin while a quoted message is shown and 12
                // dp otherwise.
                override fun onVisibilityChanged(visible: Boolean) {
                    (binding?.viewInput?.layoutParams as ViewGroup.MarginLayoutParams?)?.bottomMargin = ScreenUtils.dpToPx(if (visible) 8 else 12)
                }
                override fun onClear() {}
            }
            // 群聊更多操作事件
            binding?.viewGroupMoreOperation?.listener = object : MuaGroupChatMoreOperationView.GroupChatOperationListener {
                override fun onAudioClick() {
                    checkRecordPermission()
                }
                override fun onPicClick() {
                    if(!sending){
                        onClickView(this@MuaImChatActivity, createMoreLayout())
                    }else{
                        backToInputLayout()
                    }
                }
                override fun onEmojiClick() {
                    updatePrivateLayout()
                    if (!emojiInitialized) {
                        onClickView(this@MuaImChatActivity, getEmojiView(this@MuaImChatActivity))
                    } else {
                        backToInputLayout()
                    }
                }
            }
        }
        // The listener goes on the player present at this moment. If voicePlayer is still null
        // here, no end-of-play callback is registered.
        val pendingHelper = voicePlayer
        pendingHelper?.setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
            override fun onProgress(current: Int) {}
            override fun onPlayEnded() {
                chatAdapter?.resetPlayingVoiceId()
            }
        })
        // A height of 0 is ignored while a panel is attached, so hiding the keyboard to show a
        // panel does not undo the margin attachChatLayout set.
        keyboardHeightPopup = KeyboardHeightPopup(this, findViewById(android.R.id.content),
            object : KeyboardHeightPopup.KeyboardHeightListener {
            override fun onKeyBoardHeightChanged(type: Int, height: Int) {
                if (height == 0 && chatContentHelper != null) return
                updateBottomMargin(height)
            }
            override fun isSoftInputShowed(): Boolean {
                return keyboardHeightPopup?.isKeyboardShown == true
            }
        })
        // Deferred by 500 ms; stopVoiceRecorder skips the popup if the activity is finishing by
        // then.
        binding?.layoutChatRoot?.postDelayed({
           stopVoiceRecorder(this@MuaImChatActivity)
        }, 500)
        // Runs for the lifetime of lifecycleScope, handing each page value to the avatar
        // collector.
        lifecycleScope.launch {
            val collector = MuaImChatActivityAvatarCollector(this@MuaImChatActivity)
            UserShareState.pageFlow.collect { collector.emit(it) }
        }


    }

    /**
     * Height comes from EmojiTable.resolveWidth of the last recorded bottom height, so a panel
     * opened before any keyboard uses emojiHeight 0. The last constructor argument is 2 in private
     * chats and 1 in groups.
     */
    private fun createEmojiView(): MuaEmojiView {
        val emojiContentHeight = EmojiTable.resolveWidth(emojiHeight)
        emojiView = MuaEmojiView(
            this@MuaImChatActivity,
            mutableListOf(0, 2),
            0,
            if (isPrivate) 2 else 1
        )
        emojiView?.listener = object : MuaEmojiView.EmojiListener {
            override fun onEmojiSend(emojiType: Int) = sendEmojiMessage(binding?.viewInput?.inputView?.text.toString().trim())

            override fun onEmojiClick(emojiType: Int, emoji: Any) {
                // Type 1 is ignored; type 2, a custom emoji, is sent at once as a 9999 message
                // with its content; any other type is inserted into the input through the IM
                // provider.
                when (emojiType) {
                    1 -> {}
                    2 -> sendChat(
                        9999,
                        (emoji as MuaCustomEmojiEntity).content,
                        null
                    )
                    else -> AdProviderHolder.getImProvider()?.insertEmoji(emojiType, emoji, binding?.viewInput?.inputView)
                }
            }

            override fun onDeleteEmoji(emojiType: Int) { AdProviderHolder.getImProvider()?.deleteBeforeCursor(binding?.viewInput?.inputView) }
            override fun onEmojiTypeChange(emojiType: Int) {}
        }
        emojiView?.layoutParams = FrameLayout.LayoutParams(-1, emojiContentHeight)
        emojiView?.setEmojiContentHeight(emojiContentHeight)
        emojiView?.measure(0, 0)
        // Set Enable Send
        emojiView?.enableSend = binding?.viewInput?.inputView?.text.toString().length > 0
        emojiView?.popUpAttachView = binding?.layoutChatRoot
        emojiView?.activity = this
        emojiInitialized = true
        return emojiView!!
    }

    /**
     * Fires at most once per screen, and only for a message received by the current user in a chat
     * opened from the Active_6 or Active_8 source. It needs key_has_script_set to equal 1.
     * hasSentSayHi is set before the request, so messages that arrive meanwhile cannot start a
     * second one.
     */
    private fun checkScriptSet(uid: Long) {
        if (!hasSentSayHi && !isLoadingScript && (chatSource == ResultCodes.MuaPrivateChatSource.Active_6 || chatSource == ResultCodes.MuaPrivateChatSource.Active_8) && uid == MuaHttpClient.getUid()) {
            val scriptSet = SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int
            if (scriptSet == 1) {
                hasSentSayHi = true
                SayHiHelper.sayHi(null, userId) { statusCode, msg, data ->
                    onScriptLoadResult(statusCode, msg, data)
                }
            }
        }
    }

    /**
     * Marks audioLayoutShown before the layout is attached. Each finished recording is sent
     * through sendAudioMessage in a coroutine.
     */
    private fun createAudioRecordLayout(): MuaAudioRecordLayout {
        val audioRecordLayout = MuaAudioRecordLayout(this)
        audioRecordLayout.setOnAudioComplete(object : MuaAudioRecordLayout.AudioCompleteListener {
            override fun onAudioRecorded(audioFile: File?, duration: Long, type: Int) {
                AppLogger.logInfo(logTag, "==发送 onAudioComplete audioFile=$audioFile-duration=$duration")
                lifecycleScope.launch { sendAudioMessage(audioFile, duration) }
            }
        })
        audioRecordLayout.layoutParams = FrameLayout.LayoutParams(-1, -2)
        audioRecordLayout.measure(0, 0)
        audioRecordLayout.voiceCancelVG = binding?.viewRecordAudio
        audioLayoutShown = true
        return audioRecordLayout
    }

    /**
     * Writes a message into the IM conversation through the share state, with one branch per type:
     * 2, 8, 0 and 9999, and 1401; any other type writes nothing. The extra is a copy of extraJson
     * plus chatScriptId, isChatScriptDefault and, when quoting, referenceMsg as JSON. A null
     * session id becomes target 0.
     */
    private fun sendChatMessage(messageType: Int, content: String?, sendTime: String?, isTop: Boolean, chatScriptId: Long, isDefault: Int, referenceEntity: MuaChatReferenceEntity? = null) {
        lifecycleScope.launch {
            AppLogger.logInfo(logTag, "==发送 sendChatMsgToRongCloud start type:$messageType, time:$sendTime extraInfo:$extraJson")
            val summary = MuaImMessageShareState.getMessageTypeText(messageType)
            val messageExtra = JSONObject()
            messageExtra.putAll(extraJson)
            messageExtra.put("chatScriptId", chatScriptId)
            messageExtra.put("isChatScriptDefault", isDefault)
            referenceEntity?.let { messageExtra.put("referenceMsg", GsonUtils.INSTANCE.gson.toJson(it)) }
            when (messageType) {
                2 -> MuaImMessageShareState.sendMessageToConversation(getSessionId()?.toLong() ?: 0L, !isPrivate, content, sendTime ?: "", messageExtra, summary)
                8 -> MuaImMessageShareState.sendCachedMessage(getSessionId()?.toLong() ?: 0L, !isPrivate, content, isTop, messageExtra, content.toString())
                // The last argument is 1 only for type 9999, so 0 and 9999 share the custom
                // message call and differ by that flag.
                0, 9999 -> MuaImMessageShareState.sendCustomMessage(getSessionId()?.toLong() ?: 0L, !isPrivate, content, messageExtra, summary, if (messageType == 9999) 1 else 0)
                1401 -> MuaImMessageShareState.sendMessageWithJson(getSessionId()?.toLong() ?: 0L, !isPrivate, content, messageExtra, summary)
            }
        }
    }

    /**
     * 发送聊天消息（群聊/私聊统一入口）
     */
    fun sendChat(
        type: Int,
        content: String?,
        time: String?,
        chatScriptId: Long = 0L,
        isDefault: Int = 0,
        isMutilScript: Boolean = false,
        people: MuaSendGiftPeopleEntity? = null,
        giftNum: Int = 0
    ) {
        AppLogger.logInfo(logTag, "==发送 sendChat type:$type, content:$content, time:$time, chatScriptId:$chatScriptId"
                    + ", isDefault:$isDefault, isMutilScript:$isMutilScript")
        // Private chats pass every argument on; group chats keep only type, content and time, so
        // script ids, gift people and giftNum are dropped there.
        lifecycleScope.launch {
            if (isPrivate) {
                sendPrivateChatMsg(type, content ?: "", time, chatScriptId, isDefault, isMutilScript, people, giftNum)
            } else {
                invokeSendChatMsg(this@MuaImChatActivity, type, content ?: "", time)
            }
        }
    }

    private fun checkResult(restCode: Int, msg: String, data: Boolean?) {
        when (if (restCode == 1 && data != null) 1 else 0) {
            1 -> {}
            0 -> {}
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * 请求失败时提示错误信息
     */
    private fun handleHttpResult(restCode: Int, msg: String, data: MuaHttpNone?) {
        when (if (restCode == 1) 1 else 0) {
            1 -> {}
            0 -> ToastUtils.showToast(msg)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /** 显示附加面板 */
    private fun attachChatLayout(view: View) {
        // Anchored on layoutChatContent. The margin is raised to the popup's content height before
        // it shows, so the list is not covered.
        val popup = binding?.layoutChatContent?.let {
            AttachedPopupWindow(it, view, true, AudioRecordDismissListener(view))
        }
        if (popup != null) {
            updateBottomMargin(popup.contentHeight)
        }
        popup?.showAtAnchor()
        chatContentHelper = popup
        // An attached record panel replaces the emoji panel, so the emoji flag and icon go back to
        // their closed state.
        if(view is MuaAudioRecordLayout ){
            emojiInitialized = false
            binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_emoji2)
        }
    }

    /** 创建并初始化更多面板 */
    private fun createMoreLayout(): MuaMoreLayout {
        // dialogShowing is set when the layout is built, although switchPanel never attaches it
        // and opens the camera/album dialog instead.
        return MuaMoreLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            measure(0, 0)
            setBurn(isPrivate)
            dialogShowing = true
        }
    }

    /**
     * 注册已读回执监听，收到回执后将不晚于回执时间的消息标记为已读
     */
    private fun registerReadReceiptListener() {
        // A receipt marks read every item created at or before the receipt's sent time: a receipt
        // at 1000 marks items from 900 and 1000 but not 1100. A null message counts as 0 and so
        // marks only items without a createTime. The whole list is then redrawn, and errors are
        // only logged.
        MuaImMessageShareState.setReadReceiptListener(object : IRongCoreListener.ReadReceiptListener {
            override fun onReadReceiptReceived(message: Message?) {
                try {
                    val list: List<MuaImMessage> = chatAdapter?.messages ?: emptyList()
                    for (item in list) {
                        if ((message?.sentTime ?: 0L) >= (item.createTime?.time ?: 0L)) {
                            item.markRead()
                        }
                    }
                    chatAdapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    AppLogger.error(logTag, e.message)
                }
            }

            override fun onMessageReceiptRequest(
                type: Conversation.ConversationType?,
                messageUId: String?,
                senderUserId: String?
            ) {}

            override fun onMessageReceiptResponse(
                type: Conversation.ConversationType?,
                messageUId: String?,
                targetId: String?,
                respondUserIdList: HashMap<String, Long>?
            ) {}
        })
    }

    /**
     * 设置会话对应的背景图（App内）
     */
    private fun updateBackground(chatBgPath: String?) {
        AppLogger.logInfo(logTag, "updateBg chatBg=$chatBgPath")
        // A null or empty path hides both background views and restores the default hint color.
        if(chatBgPath.isNullOrEmpty()) {
            binding?.ivBgChatRoot?.setGone()
            binding?.vChatBottomBg?.setGone()
            binding?.viewInput?.updateHintColor(false)

        }else{
            // The image view shows at once, but the bottom strip appears only once the bitmap has
            // loaded and its palette color is applied.
            binding?.ivBgChatRoot?.makeVisible()
            GlideImageLoader.displayBitmapWithListener(this, chatBgPath, binding?.ivBgChatRoot, object : NoOpRequestListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    AppLogger.logInfo(logTag, "下載了resource=$resource")
                    binding?.vChatBottomBg?.makeVisible()
                    binding?.ivBgChatRoot?.setImageBitmap(resource)
                    PaletteBackgroundUtil.applyPaletteBackground(resource,binding?.vChatBottomBg!!)
                    binding?.viewInput?.updateHintColor(true)

                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }

            })
        }

    }

    /**
     * 根据私聊/群聊计算 chatId
     */
    private fun computeChatId(): Long =
        if (isPrivate) userId * 2 else groupChatId * 2

    /**
     * 收集分享状态数据
     */
    private fun collectChatFlow() {
        // Registers before collecting, so the flow the collector reads has been set up; collection
        // lasts as long as lifecycleScope.
        ActivityShareState.instance.register()
        lifecycleScope.launch {
            val collector = ActivityEntityCollector(this@MuaImChatActivity)
            ActivityShareState.instance.flow.collect { collector.emit(it) }
        }
    }

    /**
     * 私聊/群聊底部 UI 切换
     */
    private fun updatePrivateLayout() {
        // Same end state as updateMoreOperation(true): quick bar shown, more operations hidden,
        // expand icon reset.
        if (isPrivate) {
            binding?.viewQuickOperation?.visibility = View.VISIBLE
            binding?.viewPrivateMoreOperation?.visibility = View.GONE
            binding?.viewInput?.setMoreExpandIcon(R.drawable.mua_icon_more_expand)
        }
    }

    /**
     * 加载消息列表，统一更新 UI
     */
    private fun loadMessages() {
        // Loads the page before pendingMessage. In a group it replaces messageList. A non-empty
        // page moves the cursor to its last message, takes its first message as the receipt
        // candidate, fills sender extras through the collector callback and may acknowledge the
        // newest peer message. An empty page fetches the group info again and loads the private
        // peer status.
        MuaImMessageShareState.updateUnreadCount()
        lifecycleScope.launch {
            val sessionId = getSessionId()
            val messages = sessionId?.let {
                MuaImMessageShareState.getMessagesBefore(it, !isPrivate, pendingMessage)
            }
            try {
                if (!isPrivate) messageList = messages as MutableList<Message>?
            } catch (e: Exception) {
                AppLogger.error(logTag, e.message)
            }
            if (!messages.isNullOrEmpty()) {
                pendingMessage = messages.last()
                basisBean = RongMessageConverter.fromMessage(messages.first())
                val muaMessages = messages.map { RongMessageConverter.fromMessage(it) }
                MuaImMessageShareState.fillExtraInfo(muaMessages, MuaImChatActivityConversationCallback(this@MuaImChatActivity, messages))
                handleMessages(this@MuaImChatActivity, messages)
            }else {
                subscribeGroup()
                refreshChatStateFor(this@MuaImChatActivity)

            }
        }
    }

    /**
     * 在页面生命周期内刷新未读数
     */
    private fun launchUnreadRefresh() {
        // Refreshes the unread count inside lifecycleScope, so it stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            MuaImMessageShareState.updateUnreadCount()
        }
    }

    /**
     * 获取群聊信息（仅群聊）
     */
    private fun subscribeGroup(grantedGift: Boolean = false){
        // Group chats only. Only code 1 is handled, so a failure here leaves the screen open,
        // unlike loadGroupChatInfo. With grantedGift true the views are not touched and the free
        // status is set instead.
        if (!isPrivate) {
            val groupId = groupChatId
            ChatRoomApi.getInfo(this, groupId) { code, msg, info ->
                if (code == 1 && info != null) {
                    if (grantedGift) {
                        viewModel.setFreeStatus(0, this)
                        viewModel.setUserFreeRecord()
                    } else {
                        onGroupChatLoaded(this@MuaImChatActivity, isPrivate, code, msg, info)
                    }
                }
            }
        }
    }

    /**
     * Always clears the quoted message first. A 9999 request clears sending whatever the outcome.
     * msgType arrives already converted, so a 9999 send reports type 0 and maps to 3.
     */
    private fun onGroupMsgSendResult(
        requestCode: Int, msgType: Int, finalMsgCid: Long, code: Int, msg: String?, data: MuaGroupString?
    ) {
        binding?.viewReference?.clearReference()
        binding?.viewReference?.visibility = View.GONE
        if (requestCode == 9999) {
            sending = false
        }
        if (code == 1) {
            // Maps the message type to the type reported for the group chat event
            val type = when (msgType) {
                0 -> 3
                2 -> 2
                8 -> 1
                else -> -1
            }
            EmbeddingPageIds.groupChatMsg(groupChatId, MuaHttpClient.getUid(), type)
            if (requestCode == 9999) {
                // A successful 9999 send clears the group's unread count.
                markGroupMessagesRead()
            }
            return
        }
        AppLogger.logInfo(
            logTag,
            "==发送 sendGroupChatMsgToMua fail code:" + code + ", msg:" + msg + ", finalMsgCid:" + finalMsgCid
        )
        // Unlike the private path, a failed group message with a local cid is kept and marked
        // failed instead of deleted.
        if (finalMsgCid > 0) {
            MuaImMessageShareState.markSendFailed(finalMsgCid)
            chatAdapter?.markSendFailed(finalMsgCid)
        }
        showSendError(code, msg!!)
    }

    /**
     * One-shot; any failure shows the message and closes the screen through onGroupChatLoaded.
     */
    private fun loadGroupChatInfo() {
        if (groupChatRequested) {
            return
        }
        groupChatRequested = true
        ChatRoomApi.getInfo(this, groupChatId) { code, msg, result ->
            onGroupChatLoaded(this, isPrivate, code, msg, result)
        }
    }

    /**
     * Recipients: the given person; otherwise, in a private chat, the peer built with -1
     * placeholders and type 7; otherwise an empty list. The view is reset and re-armed on every
     * call. The first top-up offer shows only when firstCharge is false and
     * firstShowFirstTopDialog is true, and the flag is saved false first so it shows once.
     */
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
            if (giftView == null) {
                giftView = MuaSendGiftView(this)
                giftView?.setSendGiftSuccessCallBack(object : MuaSendGiftView.SendGiftSuccessCallBack {
                    override fun onSendGiftSuccess(
                        nobLiveGift: MuaGiftEntity, giftCount: Int, beans: List<MuaSendGiftPeopleEntity>
                    ) {
                        // A missing userInfo is loaded from the stored login user before the
                        // record message is sent; an empty recipient list sends nothing.
                        if (userInfo == null) {
                            userInfo = SpUtils.getInstance()
                                .getObject("currentLoginUser", MuaUserInfoDetail::class.java)
                        }
                        if (beans.isEmpty()) {
                            return
                        }
                        sendGiftRecord(beans[0], nobLiveGift, giftCount)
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
            if (activityEntity?.firstCharge == false) {
                if (activityEntity?.firstShowFirstTopDialog == true) {
                    activityEntity?.firstShowFirstTopDialog = false
                    ActivityShareState.instance.saveAndEmit(activityEntity)
                    val provider: IZalbeVanProvider? = AdProviderHolder.getFirstTopUpProvider()
                    provider?.showFirstTopUp(this@MuaImChatActivity, activityEntity)
                }
            }
            ActivityShareState.instance.register()
        }
    }

    /**
     * Every keyboard or panel height change passes through here and becomes inputPanelHeight. A
     * drop to 0 keeps emojiHeight, because only heights above EmojiTable.minWidth replace it.
     */
    private fun updateBottomMargin(margin: Int) {
        val params = binding?.layoutChatRoot?.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin)
        binding?.layoutChatRoot?.layoutParams = params
        inputPanelHeight = margin
        if (margin > EmojiTable.minWidth) {
            emojiHeight = margin
        }
        chatAdapter?.scrollToBottom()
    }

    /**
     * An extension so it can serve as the debounced click listener; it enters the room held in
     * lastReadTime as audience, with the peer's id as the anchor.
     */
    private fun MuaRoomStatusView.onRoomStatusClick() {
        AppLogger.logInfo(logTag, "roomStatusView click mTargetUserRoom=" + lastReadTime)
        if (lastReadTime > 0) {
            VoiceLiveRouter.startRoomAudience(
                VoiceLiveRouter.INSTANCE,
                this@MuaImChatActivity,
                lastReadTime,
                ErrorCodes.ErrorType.INSTANCE.defaultError,
                userId,
                false, false, false, 0L
            )
        }
    }

    /**
     * Stores the user only on code 1 with data; refreshInputView then waits for the relation as
     * well.
     */
    private fun onUserInfoLoaded(
        _waitCode: Int, msg: String?, data: MuaUserInfoDetail?
    ) {
        if (_waitCode == 1 && data != null) {
            userInfo = data
            refreshInputView()
        }
    }

    /**
     * Closes an attached panel and clears all three panel flags, then shows the keyboard; the
     * margin is then set by the keyboard height listener.
     */
    internal fun backToInputLayout() {
        binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_emoji2)
        if (chatContentHelper?.isShowing == true) {
            chatContentHelper?.dismiss()
            chatContentHelper = null
            emojiInitialized = false
            audioLayoutShown = false
            dialogShowing = false
        }
        KeyboardUtils.showKeyboard(binding?.viewInput?.inputView)
    }

    /**
     * Shown only in a private chat with a room id above 0; the click listener is attached in every
     * private chat.
     */
    internal fun refreshRoomStatusView() {
        if (lastReadTime > 0 && isPrivate) {
            binding?.viewRoomStatus?.visibility = View.VISIBLE
        } else {
            binding?.viewRoomStatus?.visibility = View.GONE
        }
        if (isPrivate) {
            binding?.viewRoomStatus?.setDebouncedClickListener { it.onRoomStatusClick() }
        }
    }

    /**
     * The emoji icon turns to the keyboard icon because a panel is about to replace the keyboard.
     * If something is open, an attached panel is dismissed with its flag cleared, or the keyboard
     * is hidden.
     */
    private fun switchPanel(view: View) {
        binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_keyboard)
        if (inputPanelHeight > 0) {
            if (chatContentHelper?.isShowing == true) {
                when (chatContentHelper?.attachedContentView) {
                    is MuaEmojiView -> emojiInitialized = false
                    is MuaMoreLayout -> dialogShowing = false
                    is MuaAudioRecordLayout -> audioLayoutShown = false
                }
                chatContentHelper?.dismiss()
                chatContentHelper = null
            } else {
                DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
            }
        }
        // The more layout is never attached: a camera/album dialog opens, every panel and the
        // keyboard close, and the method returns.
        if (view is MuaMoreLayout) {
            val picturePicker = PicturePickerHelper(this)
            picturePicker.setCallback(object : ImageSelectListener {
                override fun onError() {
                    AppLogger.i("onFailure .......")
                }
                
                override fun onLaunch() {
                    AppLogger.i("beforeCamera·····")
                }
                
                override fun onSelected(list: List<File>?, isOriginal: Boolean, source: Int) {
                    // A private chat with source 0 keeps the files and opens a preview of the
                    // first one, which comes back through onActivityResult; any other selection
                    // uploads at once with isOriginal as the burn flag.
                    if (isPrivate && source == 0) {
                        if (!list.isNullOrEmpty()) {
                            selectedFiles = list
                            UserRouter.INSTANCE.openPhotoPreview(this@MuaImChatActivity, list[0].path)
                        }
                        return
                    }
                    uploadImages(list, isOriginal)
                }
            })
            val items = arrayOf<Int?>(
                com.garvolio.resource.R.string.photo_pick_camera,
                com.garvolio.resource.R.string.photo_pick_album
            )
            ArrayDialogUtils.showLegacyItems(
                this,
                items,
                { onDialogDismissed(this, it) },
                PhotoPickItemListener(picturePicker)
            )
            hideInputPanel(true)
            return
        }
        attachChatLayout(view)
    }

    /**
     * Ignores the current user's own messages. A read receipt goes out only while resumed, for an
     * unread message with a non-zero msgCId and a conversation id; otherwise the message waits in
     * basisBean for the next onResume.
     */
    private fun onRoomInfoUpdated(message: MuaImMessage?) {
        if (message != null && message.senderId != MuaHttpClient.getUid()) {
            basisBean = message
            if (isInitialized && !message.isRead()) {
                val messageId = message.msgCId
                if (messageId != 0L) {
                    val targetId = message.conversationId
                    if (targetId != null) {
                        receiptMessageId = messageId
                        MuaImMessageShareState.sendReadReceipt(messageId, targetId, isPrivate, null)
                    }
                }
            }
        }
    }

    private fun loadChatConfig() {
        // Private chats ask for type 2 with the peer id, groups type 1 with the group id.
        val type = if (isPrivate) 2 else 1
        val id = if (isPrivate) userId else groupChatId
        CustomEmojiApi.fetchUserEmojiTypeTwo(this, type, id) { code, msg, list ->
            onQuickEmojiResult(code, msg, list)
        }
    }

    @Synchronized
    private fun removeMatchingItems() {
        // Drops my lines, not recalled, whose local time is set and differs from their IM sent time:
        // rows made on this device and never sent. A line the IM sent or delivered has both from its
        // sent time, so it stays. Positions are not tracked, so the whole list is refreshed.
        // Synchronized on the activity instance.
        chatAdapter?.messages?.removeIf {
            it.sendFromMy && it.createTime != null && it.createTime.time != it.timestampMs && !it.isCancelled
        }
        chatAdapter?.notifyDataSetChanged()
    }

    /**
     * Private chats only; groups return at once.
     */
    private fun updateOperationViews() {
        if (!isPrivate) {
            return
        }
        binding?.viewQuickOperation?.updateEnterRoomMargin()
        binding?.viewPrivateMoreOperation?.updateEnterRoomVisibility()
    }

    //发送消息
    private suspend fun sendChatMsgSuspend(cid: Int, msgId: String, requestId: String?) {
        // Stays 0 unless a voice message is first written locally as JSON, and then carries that
        // message's id so a failure can mark it.
        var finalRequestId: Long = 0
        if (cid == 2) {
            // Voice messages are written locally only when voice_regulations_checked equals 1.
            val mode = SharedPrefsUtil.getInstance()["voice_regulations_checked", 0] as Int

            if (mode == 1) {
                finalRequestId = MuaImMessageShareState.sendJsonMessage(
                    chatId?.toLong() ?: 0, !isPrivate,
                    msgId, requestId ?: "", extraJson
                )
            }
        }

        val viewEntity = binding?.viewReference?.referenceEntity
        val view = if (viewEntity == null) null else GsonUtils.INSTANCE.gson.toJson(viewEntity)
        var replyTimestamp: Long = 0
        // A non-empty requestId is parsed as the reply timestamp; absent, it stays 0.
        if (!TextUtils.isEmpty(requestId) && requestId != null) {
            replyTimestamp = requestId.toLong()
        }
        // 9999 is sent with type 0 and flag 1
        val type = if (cid == 9999) 0 else cid

        ChatRoomApi.sendMessage(
            this,
            msgId,
            type,
            msgId, groupChatId, MuaHttpClient.getUid(), replyTimestamp, view,
            if (cid == 9999) 1 else 0,
            binding?.viewInput?.atUsersParam
        ) { code, msg, result ->
            onGroupMsgSendResult(
                cid, type, finalRequestId,
                code, msg, result
            )
        }
    }

    /**
     * true shows the quick bar and hides the more operation panel, false the reverse; private
     * chats only.
     */
    private fun updateMoreOperation(visible: Boolean) {
        if (!isPrivate) {
            return
        }
        binding?.viewPrivateMoreOperation?.visibility = if (visible) View.GONE else View.VISIBLE
        binding?.viewQuickOperation?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.viewInput?.setMoreExpandIcon(if (visible) R.drawable.mua_icon_more_expand else R.drawable.mua_icon_more_scale)
    }

    /**
     * Scans the page for the first message that is from the peer and already sent. With giftSendId
     * at 500, a first match sent at 400 stops the scan with no receipt, while one sent at 700 sets
     * giftSendId to 700 and sends a receipt with 700 as its first argument. An equal time passes
     * and sends it again.
     */
    private fun updateLastSentTime(messages: List<Message>?) {
        if ((messages == null) || messages.isEmpty()) {
            return
        }

        val userId = MuaHttpClient.getUid().toString()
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

            MuaImMessageShareState.sendReadReceipt(m.sentTime, m.targetId, isPrivate, null)
            break
        }
    }

    /**
     * Hides the keyboard and shows the message; the code argument is not read.
     */
    private fun showSendError(code: Int, msg: String) {
        DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
        ToastUtils.showToast(msg)
    }

    /**
     * Invites the peer into the current room; a failure shows the server message through
     * handleHttpResult.
     */
    private fun loadRoomBoard() {
        RoomApi.inviteEnterPrivateChatRoom(this, userId, RoomEventConfig.currentRoomId) { code, msg, data ->
            handleHttpResult(code, msg, data)
        }
    }

    /**
     * Only the user's own messages are reported, and only in a private chat. Types 8, 2, 0, 1 and
     * the 1103–1108 and 1120 groups map to trace ids, while a missing or other type returns
     * without reporting. A parse error is swallowed and the report goes on with what was set.
     */
    private fun reportGiftMessage(msg: MuaImMessage) {
        if (!msg.sendFromMy) {
            return
        }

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
                    // Only a gift message is parsed further, to report the gift's coin value.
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


        if (isPrivate) {
            EmbeddingPageIds.mainMsg(
                chatSource,
                chatId?.toLong() ?: 0,
                tracePageId,
                giftEntity?.id,
                giveGiftBean?.giftCoin?.toDouble()
            )
        }

    }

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
        // The type is mapped to the server's: 8 to 1, 0 and 9999 to 2, 2 to 3, 1401 to 4, gift 1
        // to 5 and any other to -1. A voice message may be written locally as JSON first, and its
        // cid lets a failure delete it.
        val isGift = type == 1
        var msgCid = 0L
        val msgType = when {
            type == 8 -> 1
            type == 0 || type == 9999 -> 2
            type == 2 -> {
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
        val finalMsgCid = msgCid
        // The reply quotes the last incoming message unless the call skips it, sends a gift, or
        // that message is the user's own. With no such message, msgCId is missing and the reply
        // cid is 0.
        val replyCid = if (!skipReply && !isGift && basisBeanExtra?.senderId != MuaHttpClient.getUid()) {
            basisBeanExtra?.msgCId ?: 0L
        } else {
            0L
        }
        // With a reply: 2 when the quoted message is unread (readStatus 0), 1 otherwise; 0 without
        // a reply.
        val replyType = if (replyCid > 0L) {
            if (basisBeanExtra?.readStatus == 0) 2 else 1
        } else {
            0
        }
        AppLogger.i(
            logTag,
            "==发送 sendPrivateChatMsg start finalMsgCid:$finalMsgCid, msgCid:$msgCid, msgType:$msgType, targetImUid:$userId"
        )
        // A non-empty extraInfo is parsed as an int; the say-hi flag is set only for non-gift
        // messages of a say-hi chat.
        ChatRoomApi.sendChatMessage(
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
            handleSendResult(
                isGift, this, type, finalMsgCid, content, extraInfo, relatedId,
                extraCount, sourceType, giftPeople, code, msg, data
            )
        }
    }

    /**
     * Keeps only the quick-message emojis. When the list already has messages it adds a local 1122
     * item stamped with the current time; an empty list gets none.
     */
    private fun onQuickEmojiResult(code: Int, msg: String?, list: List<MuaCustomEmojiEntity>?) {
        when (code == 1 && list != null) {
            true -> {
                chatAdapter?.setQuickEmojiList(list!!.filter { it.isQuickMsg })
                val data = chatAdapter?.messages
                if (!data.isNullOrEmpty()) {
                    val json = JSONObject()
                    json["messageType"] = 1122
                    chatAdapter?.addData(MuaImMessage().apply {
                        msgType = 1122
                        jsonMsg = json
                        createTime = Date(System.currentTimeMillis())
                    })
                }
            }
            false -> {}
        }
    }

    // 首充活动存在时展示快捷操作提示，10s 后自动隐藏
    internal fun showFirstTopUpTips() {
        if (activityEntity?.hasFirstTopUpRActivity() == true) {
            if (binding?.viewQuickOperation?.isFirstTopUpPlaying() == false) {
                // Pending messages are cleared before the new timer, so repeated calls keep a
                // single 10 s hide; nothing restarts while the animation is already playing.
                handler.removeCallbacksAndMessages(null)
                binding?.viewQuickOperation?.playFirstTopUpSvga()
                handler.sendEmptyMessageDelayed(0, 10000L)
            }
        }
    }

    /**
     * Clears the loading flag on every result; only code 1 marks the script loaded.
     */
    private fun onScriptLoadResult(code: Int, msg: String?, data: Any?) {
        when (code == 1) {
            true -> isLoadScript = true
            false -> {}
        }
        isLoadingScript = false
    }

    /**
     * Without force, it acts only when inputPanelHeight is above 0 and then either dismisses the
     * attached panel and resets the margin or hides the keyboard. With force, it closes everything
     * and resets the margin even when nothing was recorded, and always hides the keyboard.
     */
    private fun hideInputPanel(force: Boolean) {
        binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_emoji2)
        if (inputPanelHeight > 0 || force) {
            if ((chatContentHelper != null && chatContentHelper!!.isShowing) || force) {
                chatContentHelper?.dismiss()
                chatContentHelper = null
                emojiInitialized = false
                dialogShowing = false
                audioLayoutShown = false
                updateBottomMargin(0)
            } else {
                DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
            }
            if (force) {
                DeviceUtils.hideKeyboard(binding?.viewInput?.inputView, false)
            }
        }
    }

    /**
     * Private chats only; every emitted status goes to the collector, which receives the introduce
     * flag.
     */
    private fun getUserIntroduceData(showIntroduce: Boolean = true) {
        if (isPrivate) {
            lifecycleScope.launch {
                val collector = MuaImChatActivityStatusCollector(this@MuaImChatActivity, showIntroduce)
                UserRelationApi.getUserStatus(userId).collect { collector.emit(it) }
            }
        }
    }

    /**
     * Needs both the user's own info and the relation; whichever loads second triggers the scripts
     * refresh.
     */
    private fun refreshInputView() {
        if (userInfo != null && userRelation != null) {
            binding?.viewInput?.refreshScriptsVisibility()
        }
    }

    /**
     * Group chats only; command messages are handed to CommandMsgCollector for the lifetime of
     * lifecycleScope.
     */
    private fun observeSocketStatus() {
        lifecycleScope.launch {
            val collector = CommandMsgCollector(this@MuaImChatActivity)
            IMUtil.commandFlow.collect { collector.emit(it) }
        }
    }

    /**
     * Two independent requests whose replies may arrive in either order; refreshInputView waits
     * for both.
     */
    private fun loadUserInfoAndRelation() {
        UserCenterApi.getUserInfo(MuaHttpClient.getUid()) { code, msg, detail ->
            onUserInfoLoaded(code, msg, detail)
        }
        UserCenterApi.getUserRelation(userId) { code, msg, entity ->
            onUserRelationLoaded(this@MuaImChatActivity, code, msg, entity)
        }
    }

    /**
     * The burn flag is stored even when no file was picked. Only the first file is uploaded, and
     * the loading dialog closes in finally even if the upload throws. An empty result shows the
     * failure toast. With regulations_switch at 1 the image is first reported and sent only on
     * code 1; it is sent as type 0 only while getMuted is false.
     */
    private fun uploadImages(imgs: List<File>?, burnedAfterReading: Boolean) {
        burnAfterRead = burnedAfterReading
        if (imgs.isNullOrEmpty()) return
        lifecycleScope.launch {
            // 上传图片
            val loadingDialog = LoadingDialogFactory.createDialog(this@MuaImChatActivity)
            loadingDialog.show()
            val filePath = imgs.get(index = 0).absolutePath
            val uploadState = MuaUploadParams(107, UploadState.getStateUploading())
            val result = try {
                AliYunOssUploader.uploadAndAwait(filePath, uploadState)
            } finally {
                loadingDialog.dismiss()
            }
            if (result.isNullOrEmpty()) {
                ToastUtils.showResId(R.string.im_upload_picture_fail)
            } else if (SpUtils.getInstance()["regulations_switch", 0] as Int == 1) {
                ValvoNo.INSTANCE.reportImage(result, 10, -1L, "-1") { code, msg, _ : MuaHttpNone? ->
                    if (code == 1) {
                        if (!getMuted(this@MuaImChatActivity)) sendChat(0, result, null)
                    } else ToastUtils.showToast(msg)
                }
            } else if (!getMuted(this@MuaImChatActivity)) sendChat(0, result, null)
        }
    }

    /**
     * Runs its body once. It stops the pending tips timer, and in a group chat it posts
     * ClearGroupUnreadEvent for this group.
     */
    override fun destroy() {
        if (destroyed) return
        destroyed = true
        handler.removeCallbacksAndMessages(null)
        if (!isPrivate) {
            val event = ClearGroupUnreadEvent()
            event.groupId = groupChatId
            EventBus.getDefault().post(event)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch down in a group chat hides the notice banner; the event is still dispatched as
        // usual.
        if (!isPrivate && ev?.action == MotionEvent.ACTION_DOWN) {
            binding?.viewGroupChatNotice?.visibility = View.GONE
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Sets up fields and views, then loads data. The ugids are uid × 2, so user 42 in a private
     * chat with peer 15 asks for 84 and 30; the entry matching 30 becomes conversationExtra and
     * every other one senderExtra.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        permissionHelper = PermissionHelper(this)
        voicePlayer = ZegoVoicePlayer()
        val chatId = if (isPrivate) userId else groupChatId
        this.chatId = chatId.toString()
        lifecycleScope.launch {
            val senderUgid: Long = MuaHttpClient.getUid() * 2
            val conversationUgid: Long = roomId
            val uids = longArrayOf(senderUgid, conversationUgid)
            val extraList = MuaImMessageShareState.getMessagesByIds(*uids)
            if (!extraList.isNullOrEmpty()) {
                for (entity in extraList) {
                    if (entity.UGID == conversationUgid) extraJson.put("conversationExtra", JSON.toJSONString(entity))
                    else extraJson.put("senderExtra", JSON.toJSONString(entity))
                }
            }
        }
        mCacheKey = "${localClassName}${userId}${MuaBaseApplication.getAppContext()}"
        if (isPrivate) {
            binding?.viewPrivateNavBar?.visibility = View.VISIBLE
            binding?.viewPrivateNavBar?.setTargetUserId(userId)
            binding?.viewPrivateNavBar?.setFragmentActivity(this)
            binding?.viewPrivateNavBar?.setUserName(titles)
            binding?.viewPrivateNavBar?.showMoreMenuDelayed()
            binding?.viewPrivateNavBar?.getRelationData()
            binding?.viewQuickOperation?.visibility = View.VISIBLE
        }
        if (!isPrivate) {
            binding?.viewGroupNavBar?.groupChatId = groupChatId
            binding?.viewGroupNavBar?.fragmentActivity = this
            binding?.viewGroupNavBar?.visibility = View.VISIBLE
            binding?.viewGroupNavBar?.updateRoomName(titles)
        }
        // 快捷操作卡片
        if (isPrivate) {
            binding?.viewQuickOperation?.loadDefaultOperations()
            binding?.viewQuickOperation?.refreshOperationAdapter()
        } else {
            binding?.viewQuickOperation?.toId = groupChatId
            binding?.viewQuickOperation?.refreshOperations()
        }
        binding?.viewInput?.focusInput()
        binding?.viewInput?.isPrivateChat = isPrivate
        binding?.viewInput?.fragmentActivity = this
        binding?.viewInput?.initOnce()
        binding?.viewReference?.setEditState(true)

        // The adapter is built here, so setupListeners can attach its click listener only once
        // this has run.
        chatAdapter = ChatMsgListAdapter(this, isPrivate)
        chatAdapter?.setGlideContext(this)
        chatAdapter?.setFragmentManager(supportFragmentManager)
        chatAdapter?.setMyAvatarUrl(SpUtils.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)?.avatar)
        chatAdapter?.setShowReadStatus(SpUtils.getInstance()["key_permission_message_one_key_read", false] as Boolean)
        binding?.viewMsgList?.fragmentActivity = this
        binding?.viewMsgList?.replaceAdapter(chatAdapter)

        LogUtil.logInfo(logTag, "我的頭像-chatAdapter?.myAvatar=${chatAdapter?.myAvatarUrl}")

        if (isPrivate) {
            binding?.viewFloatingBanner?.showIntimacy = true
            binding?.viewFloatingBanner?.targetUserId = userId
            binding?.viewFloatingBanner?.activity = this
        } else
            binding?.viewFloatingBanner?.showIntimacy = false

        // Both modes load history; private chats also load the user and relation, groups the group
        // info.
        if (isPrivate) { //私聊
            loadUserInfoAndRelation()
            loadMessages()
        } else {
            subscribeGroup(false)
            loadMessages()
        }
        NavigationBarUtil.listenForNavBarInsets(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only request 9101 with RESULT_OK and data uploads the files kept from the picker,
            // with the burn extra defaulting to false.
            resultCode == RESULT_OK && requestCode == 9101 && data != null -> { //图片选择器
                uploadImages(selectedFiles, data.getBooleanExtra("burn", false))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearGroupChatAllMsgSuccessEvent(event: ClearGroupChatAllMsgSuccessEvent) {
        // Acts only for the open group; private chats ignore it.
        if (!isPrivate && groupChatId == event.groupId)  binding?.viewMsgList?.clearMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomEmojiUpdateEvent(event: CustomEmojiUpdateEvent) {
        emojiView?.loadCustomEmojis()
    }

    override fun onDestroy() {
        // destroy also runs from onStop when finishing, so it can run twice and must tolerate a
        // repeat call.
        destroy()
        EventBus.getDefault().unregister(this)
        voicePlayer?.stopAndDestroyPlayer()
        // Clears this conversation's unread count on every exit; a private chat also posts a
        // TimestampHolder with the doubled chat id, for example 30 for peer 15.
        MuaImMessageShareState.clearUnread(chatId, !isPrivate)
        MuaImMessageShareState.clearReadReceiptListener()
        if (isPrivate) {
            EventBus.getDefault().post(TimestampHolder(computeChatId()))
        }
        exceptGiftComponent?.clear()
        keyboardHeightPopup?.release()
        giftView?.release()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissolutionChatGroupEvent(event: DisbandGroupEvent?) {
        if (event == null || isPrivate) return
        // Only the open group's disband closes the screen.
        if (groupChatId != event.chatRoomId) return
        ToastUtils.showResId(R.string.chat_room_has_disbanded)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitGroupChatSuccessEvent(event: RangeBounds?) {
        if (isPrivate) return
        if (event == null) return
        // maxValue carries the group id that was left.
        if (groupChatId != event.maxValue) return
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatAtUsersSelectDialogDismissEvent(event: AtUsersSelectDialogDismissEvent) {
        // The keyboard is hidden 50 ms after the @ dialog closes.
        binding?.viewInput?.postDelayed({
            dismissInputView(this@MuaImChatActivity)
        }, 50L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatAtUsersSelectEvent(event: ItemPage?) {
        if (event == null || isPrivate) return
        // total carries the group id; a null total ends the handler.
        if (groupChatId != (event.total ?: return)) return
        binding?.viewInput?.updateAtUsers(event.items as MutableList<MuaGroupChatMemberEntity.Member>?)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImRecallEvent(event: ImRecallEvent) {
        if (isPrivate) {
            // endTime carries the conversation id and startTime the recalled message.
            val targetId = event.endTime
            val sessionId: Number = chatId?.toLong() ?: 0
            // When chatId is null the fallback 0 is an Int literal under the Number type, so the
            // is Long check fails and no recall is applied.
            if (sessionId is Long && targetId == sessionId) {
                chatAdapter?.recallMessage(event.startTime)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImReceive(imMessage: MuaImMessage) {
        AppLogger.logInfo(logTag, "onImReceive sessionID:$chatId, imMessage:$imMessage isPrivateChat:$isPrivate")
        // Only messages of this conversation are handled, and basisBeanExtra is updated before
        // anything else so the next private reply can quote it.
        if (chatId == imMessage.conversationId) {
            basisBeanExtra = imMessage
            // runCatching is inline, so return leaves onImReceive when the first top-up provider
            // consumes the message; a provider exception is swallowed and handling goes on.
            runCatching {
                val provider = AdProviderHolder.getFirstTopUpProvider()
                if (provider != null && provider.checkFirstTopUp(this, imMessage)) {
                    return
                }
            }
            val hasExtraInfo = imMessage.senderUgidExtraInfo != null
            // A group message that already carries sender info is shown at once; otherwise the
            // extras are fetched first and the message appears only when the callback returns a
            // non-empty list.
            if (!isPrivate && hasExtraInfo) {
                AppLogger.logDebug(logTag, "\u7fa4\u804a\u6709\u64f4\u5c55\u4fe1\u606f")
                chatAdapter?.addMessageExtra(imMessage)
                MuaImMessageShareState.cacheMessage(imMessage)
                chatAdapter?.addMessage(imMessage)
            } else {
                if (!isPrivate) {
                    AppLogger.logDebug(logTag, "\u7fa4\u804a\u6c92\u6709\u64f4\u5c55\u4fe1\u606f")
                }
                val messages = ArrayList<MuaImMessage>()
                messages.add(imMessage)
                MuaImMessageShareState.fillExtraInfo(messages, object : ConversationExtraCallback {
                    override fun onSuccess(list: List<MuaImMessage>?, extras: List<MuaImExtraEntity>?) {
                        if (list != null && list.isNotEmpty()) {
                            chatAdapter?.addExtras(extras)
                            MuaImMessageShareState.cacheMessage(list[0])
                            chatAdapter?.addMessage(list[0])
                        }
                    }
                })
            }
            binding?.viewPrivateNavBar?.updateByMessage(imMessage)
            AppLogger.logInfo(logTag, "\u6536\u5230\u6d88\u606f=" + imMessage.msgCId + "-sentTime=" + imMessage.timestampMs)
            onRoomInfoUpdated(imMessage)
            reportGiftMessage(imMessage)
            if (!isPrivate) {
                // Group chats keep the raw message in messageList and then drop the reference from
                // the wrapper.
                messageList?.add(imMessage.rawMessage)
                imMessage.rawMessage = null
            } else {
                // Private chats test the receiver id for the one-time say-hi script request.
                checkScriptSet(imMessage.receiverId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyChange(intimacyUnicastVo: IntimacyInfo) {
        // Applies only to the peer of this private chat.
        if (isPrivate && intimacyUnicastVo.targetUid == userId) {
            binding?.viewFloatingBanner?.applyIntimacyVo(intimacyUnicastVo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLeaveRoomSuccessEvent(event: RoomCloseEvent) {
        if (isPrivate) {
            // The operation views are refreshed 2 s after a room closes, and only when no current
            // room id is set by then.
            binding?.layoutChatRoot?.postDelayed({
                tryUpdateOperationViews(this@MuaImChatActivity)
            }, 2000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgStatusChangeEvent(imMsgStatusChangeEvent: ImMsgStatusChangeEvent) {
        // enabled false marks a change to apply; updatedAt carries the conversation id, createdAt
        // the message and count the new value.
        if (isPrivate && !imMsgStatusChangeEvent.enabled) {
            val targetId = imMsgStatusChangeEvent.updatedAt
            val sessionId: Number = chatId?.toLong() ?: 0
            if (sessionId is Long && targetId == sessionId) {
                chatAdapter?.updateMessageStatus(imMsgStatusChangeEvent.createdAt, imMsgStatusChangeEvent.count)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNameModifyEvent(event: NameModifyEvent?) {
        if (isPrivate && event != null) {
            // A null chatId counts as 0 here, so it matches no real user.
            if ((chatId?.toLong() ?: 0L) == event.userId) {
                titles = event.name
                binding?.viewPrivateNavBar?.updateTitle(event.name)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen active before retrying the read receipt for basisBean.
        isInitialized = true
        onRoomInfoUpdated(basisBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowGiftViewEvent(event: OpenSendGiftEvent?) {
        // Private chats only; the gift view opens with no preselected gift or send type.
        if (!isPrivate) return
        showSendGiftView(null, -1, -1L)
    }

    override fun onStop() {
        super.onStop()
        // Receipts stop while stopped; a finishing activity runs destroy here, before onDestroy
        // calls it again.
        isInitialized = false
        if (isFinishing) destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTickOutFromGroupEvent(event: TickOutFromGroupEvent?) {
        if (event == null || isPrivate) return
        if (groupChatId != event.chatRoomId) return
        AppLogger.logDebug(logTag, "onTickOutFromGroupEvent")
        val uid = event.userId
        // Only the current user's removal closes the screen.
        if (uid != MuaHttpClient.getUid()) return
        ToastUtils.showResId(R.string.you_have_been_removed_from_the_chat)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBg(event: TextHolder) {
        // Private chats only.
        if (!isPrivate) return
        updateBackground(event.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupNameSuccess(event: MessageBody) {
        if (isPrivate) return
        // sendTime carries the group id and content the new name.
        if (groupChatId != event.sendTime) return
        groupChatEntity?.roomName = event.content
        binding?.viewGroupNavBar?.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoResultEvent(imVoiceResultEvent: ImMessageHolder) {
        // Only type 1001 results are handled; result 1 marks the voice recognized, while any other
        // result sets its send status to 2 with the detail.
        if (imVoiceResultEvent.imMessage.jsonMsg.getIntValue("messageType") == 1001) {
            val content = imVoiceResultEvent.imMessage.jsonMsg.getJSONObject("messageContent")
                .toJavaObject(VoiceResultContent::class.java)
            if (content.result == 1) {
                chatAdapter?.let {
                    it.onVoiceRecognized(content.messageId)
                    return
                }
            } else {
                chatAdapter?.updateVoiceSendStatus(content.messageId, 2, content.detail)
            }
        }
    }

    /**
     * Formats the record text with the count and gift name and sends it as type 1; the count also
     * travels as giftNum, which handleSendResult passes to sendGift.
     */
    fun sendGiftRecord(people: MuaSendGiftPeopleEntity, nobLiveGift: MuaGiftEntity, i: Int) {
        val string = getString(R.string.send_gift_record_msg)
        val sendMsg = String.format(string, i, nobLiveGift.giftname)
        giftEntity = nobLiveGift
        sendChat(1, sendMsg, null, 0L, 0, false, people, i)
    }

    fun sendEmojiMessage(emoji: String?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Sends at most once per 600 ms: taps at 0, 400 and 700 ms send at 0 and 700. The time is
        // stored before the empty check, so an empty attempt also blocks the next 600 ms.
        if (currentTimeMillis - lastEmojiSendTime >= 600L) {
            lastEmojiSendTime = currentTimeMillis
            AppLogger.logInfo(logTag, "==\u53d1\u9001 onEmojiSend start")
            if (TextUtils.isEmpty(emoji)) {
                ToastUtils.showResId(R.string.input_send_hint)
                return
            }
            // Sent as type 8; the input is cleared right after the send starts, not after its
            // result.
            sendChat(8, emoji, null)
            binding?.viewInput?.inputView?.setText("")
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_chat_room
    }

    /**
     * Runs the setup in order: operation views, listeners, read receipts, the activity flow and
     * the quick emoji config; groups also follow the command flow.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        updateOperationViews()
        setupListeners()
        registerReadReceiptListener()
        collectChatFlow()
        loadChatConfig()
        if (!isPrivate) observeSocketStatus()
    }

    /**
     * Applies only to the current user in the open group. A ban hides the input, closes every
     * panel and the keyboard, and clears the quoted message; a lifted ban only shows the input
     * again.
     */
    fun onGroupSilenceChanged(bean: MuaGroupChatSilenceBean?) {
        AppLogger.logDebug(logTag, "onGroupChatSilence bean.hasBans=${bean?.hasBans}")
        if (bean == null || isPrivate) return
        if (groupChatId != bean.chatRoomId) return
        if (bean.userId != MuaHttpClient.getUid()) return
        groupChatEntity?.hasBans = bean.hasBans
        binding?.viewSilence?.updateBanVisibility()
        binding?.viewInput?.visibility = if (groupChatEntity?.isBaned() == true) View.GONE else View.VISIBLE
        binding?.viewGroupMoreOperation?.refreshVisibility()
        if (groupChatEntity?.isBaned() == true) hideInputPanel(true)
        if (groupChatEntity?.isBaned() == true) {
            binding?.viewReference?.clearReference()
            binding?.viewReference?.refreshView()
        }
    }

    /**
     * The conversation's target id: the peer's user id in a private chat, the group id in a group
     * chat; null until initData has run.
     */
    fun getSessionId(): String? = chatId

    /**
     * Clears the group conversation's unread messages once the user has sent into it.
     */
    private fun markGroupMessagesRead() {
        MuaImMessageShareState.clearUnread(chatId, true)
    }

    /**
     * Takes the size check of the first page: true when it held fewer messages than a full page,
     * so there is no older history to load.
     */
    fun applyFlag(noMoreHistory: Boolean) {
        hasMoreHistory = !noMoreHistory
    }
}
