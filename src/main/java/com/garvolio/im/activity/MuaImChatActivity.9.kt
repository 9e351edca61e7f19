package com.garvolio.im.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.model.IntimacyInfo
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.model.MuaGroupChatSilenceBean
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.resource.R
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.views.component.MuaRoomExceptGiftComponent
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.view.MuaSendGiftView
import app.model2.AtUsersSelectDialogDismissEvent
import app.model2.ImMessageHolder
import app.model2.NoteRecord as ImMsgStatusChangeEvent
import app.model2.TimeRange as ImRecallEvent
import app.model2.ItemPage
import app.model2.LongSlot
import app.model2.MessageBody
import app.model2.NameModifyEvent
import app.model2.OpenSendGiftEvent
import app.model2.RangeBounds
import app.model2.RoomCloseEvent
import app.model2.TextHolder
import app.model2.TickOutFromGroupEvent
import app.model2.TimestampHolder
import callback.ConversationExtraCallback
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import providers.ProviderHub
import com.garvolio.im.activity.ChatActionListener
import voice.VoiceResultContent

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(), ChatActionListener {

    private val logTag: String = "MuaImChatActivity"
    @JvmField
    @Autowired(name = "key_is_private")
    var isPrivate = false

    /** 打开私聊页，对端用户 ID。 */
    @JvmField
    @Autowired(name = "key_userId")
    var userId = 0L
    @JvmField
    @Autowired(name = "key_titles")
    var titles: String? = null

    @JvmField
    @Autowired(name = "key_group_chat_id")
    var groupChatId = 0L

    @JvmField
    @Autowired(name = "key_chat_source")
    var chatSource = 0

    var chatId: String? = null
    private var chatHelper: ZegoVoicePlayer? = null
    /**
     * Only group-chat messages are appended here.
     */
    private var messageList: MutableList<Message>? = mutableListOf()
    private var chatAdapter: ChatMsgListAdapter? = null
    private var groupChatEntity: MuaGroupChatEntity? = null
    private var basisBeanExtra: MuaImMessage? = null
    private var isInitialized = false

    private var chatHelper2: KeyboardHeightPopup? = null

    private var basisBean: MuaImMessage? = null
    var giftSendId = 0L
    private var giftEntity: MuaGiftEntity? = null
    private var exceptGiftComponent: MuaRoomExceptGiftComponent? = null

    // Time of the last emoji send, used to throttle repeated sends
    private var lastEmojiSendTime = 0L

    private var giftView: MuaSendGiftView? = null

    override fun onDestroy() {
        // destroy2 also runs from onStop when finishing, so it can run twice and must tolerate a
        // repeat call.
        destroy2()
        EventBus.getDefault().unregister(this)
        chatHelper?.stopAndDestroyPlayer()
        // This uses chatId and isPrivate while they are still set, before super.onDestroy.
        MuaImMessageShareState.clearUnread(chatId, !isPrivate)
        MuaImMessageShareState.clearReadReceiptListener()
        if (isPrivate) {
            EventBus.getDefault().post(TimestampHolder(computeChatId()))
        }
        exceptGiftComponent?.clear()
        chatHelper2?.release()
        giftView?.release()
        // super.onDestroy runs last, after the listeners, players and views are released.
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissolutionChatGroupEvent(event: LongSlot?) {
        if (event == null || isPrivate) return
        if (groupChatId != event.value) return
        ToastUtils.showResId(R.string.chat_room_has_disbanded)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitGroupChatSuccessEvent(event: RangeBounds?) {
        if (isPrivate) return
        if (event == null) return
        // The group id arrives in maxValue.
        if (groupChatId != event.maxValue) return
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatAtUsersSelectDialogDismissEvent(event: AtUsersSelectDialogDismissEvent) {
        // The callback is posted on viewInput, so it never runs if binding or viewInput is null.
        binding?.viewInput?.postDelayed({
            afterAtUsersDialogDismiss(this)
        }, 50L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatAtUsersSelectEvent(event: ItemPage?) {
        if (event == null || isPrivate) return
        // The group id arrives in total. A null total drops the event.
        if (groupChatId != (event.total ?: return)) return
        binding?.viewInput?.setAtUsers(event.items as MutableList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImRecallEvent(event: ImRecallEvent) {
        if (isPrivate) {
            val targetId = event.endTime
            // A null chatId falls back to the Int 0, not 0L, so the `is Long` check fails and no
            // recall is applied. A non-null chatId must parse as a number.
            val sessionId: Number = chatId?.toLong() ?: 0
            if (sessionId is Long && targetId == sessionId) {
                chatAdapter?.recallMessage(event.startTime)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImReceive(imMessage: MuaImMessage) {
        AppLogger.logInfo(logTag, "onImReceive sessionID:$chatId, imMessage:$imMessage isPrivateChat:$isPrivate")
        if (chatId == imMessage.sessionId) {
            basisBeanExtra = imMessage
            // The `return` inside runCatching leaves onImReceive. An intercepted message skips the
            // adapter, nav bar, gift report and list updates, though basisBeanExtra is already
            // set. An exception thrown by the provider is swallowed and processing goes on.
            runCatching {
                val provider = ProviderHub.firstTopUpProvider()
                if (provider != null && provider.interceptImMessage(this, imMessage)) {
                    return
                }
            }
            val hasExtraInfo = imMessage.extraInfo != null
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
                // Only this one message is passed in, so the callback adds just list[0]. A null or
                // empty result adds nothing.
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
            AppLogger.logInfo(logTag, "\u6536\u5230\u6d88\u606f=" + imMessage.msgId + "-sentTime=" + imMessage.sentTime)
            onRoomInfoUpdated(imMessage)
            reportGiftMessage(imMessage)
            // The raw Message is kept in messageList before it is cleared from the wrapper.
            // Swapping these two lines would store null.
            if (!isPrivate) {
                messageList?.add(imMessage.message)
                imMessage.message = null
            } else {
                checkScriptSet(imMessage.msgId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyChange(intimacyUnicastVo: IntimacyInfo) {
        if (isPrivate && intimacyUnicastVo.targetUid == userId) {
            binding?.viewFloatingBanner?.updateIntimacy(intimacyUnicastVo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLeaveRoomSuccessEvent(event: RoomCloseEvent) {
        if (isPrivate) {
            // The 2-second delay applies only to private chats. Nothing runs if layoutChatRoot is
            // null.
            binding?.layoutChatRoot?.postDelayed({
                afterLeaveRoom(this)
            }, 2000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgStatusChangeEvent(imMsgStatusChangeEvent: ImMsgStatusChangeEvent) {
        if (isPrivate && !imMsgStatusChangeEvent.enabled) {
            val targetId = imMsgStatusChangeEvent.updatedAt
            // As in onImRecallEvent, a null chatId becomes the Int 0, fails the `is Long` test and
            // matches no status event.
            val sessionId: Number = chatId?.toLong() ?: 0
            if (sessionId is Long && targetId == sessionId) {
                chatAdapter?.updateMessageStatus(imMsgStatusChangeEvent.createdAt, imMsgStatusChangeEvent.count)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNameModifyEvent(event: NameModifyEvent?) {
        if (isPrivate && event != null) {
            // Unlike the recall and status handlers, a null chatId compares here as 0L.
            if ((chatId?.toLong() ?: 0L) == event.userId) {
                titles = event.name
                binding?.viewPrivateNavBar?.updateTitle(event.name)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isInitialized is true only between onResume and onStop. onRoomInfoUpdated is given the
        // last stored basisBean, which may be null.
        isInitialized = true
        onRoomInfoUpdated(basisBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowGiftViewEvent(event: OpenSendGiftEvent?) {
        if (!isPrivate) return
        showSendGiftView(null, -1, -1L)
    }

    override fun onStop() {
        super.onStop()
        isInitialized = false
        if (isFinishing) destroy2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTickOutFromGroupEvent(event: TickOutFromGroupEvent?) {
        if (event == null || isPrivate) return
        if (groupChatId != event.chatRoomId) return
        AppLogger.logDebug(logTag, "onTickOutFromGroupEvent")
        val uid = event.userId
        // Only the removal of the current user closes the page. Removals of other members are
        // ignored.
        if (uid != MuaHttpClient.getUid()) return
        ToastUtils.showResId(R.string.you_have_been_removed_from_the_chat)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBg(event: TextHolder) {
        if (!isPrivate) return
        updateBackground(event.text)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupNameSuccess(event: MessageBody) {
        if (isPrivate) return
        // The group id arrives in sendTime and the new name in content.
        if (groupChatId != event.sendTime) return
        groupChatEntity?.roomName = event.content
        binding?.viewGroupNavBar?.refreshTitle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoResultEvent(imVoiceResultEvent: ImMessageHolder) {
        if (imVoiceResultEvent.message.jsonContent.getIntValue("messageType") == 1001) {
            val content = imVoiceResultEvent.message.jsonContent.getJSONObject("messageContent")
                .toJavaObject(VoiceResultContent::class.java)
            // Any result other than 1 is passed to updateVoiceState along with its detail.
            if (content.result == 1) {
                chatAdapter?.let {
                    it.onVoiceRecognized(content.messageId)
                    return
                }
            } else {
                chatAdapter?.updateVoiceState(content.messageId, 2, content.detail)
            }
        }
    }

    fun sendGiftRecord(people: MuaSendGiftPeopleEntity, nobLiveGift: MuaGiftEntity, i: Int) {
        val string = getString(R.string.send_gift_record_msg)
        // The resource string takes the count first and the gift name second.
        val sendMsg = String.format(string, i, nobLiveGift.giftname)
        giftEntity = nobLiveGift
        sendChat(1, sendMsg, null, 0L, 0, false, people, i)
    }

    fun sendEmojiMessage(emoji: String?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is updated before the empty check, so an empty send also starts a new 600
        // ms window. For example, sends at 1000 ms and 1400 ms let only the first through.
        if (currentTimeMillis - lastEmojiSendTime >= 600L) {
            lastEmojiSendTime = currentTimeMillis
            AppLogger.logInfo(logTag, "==\u53d1\u9001 onEmojiSend start")
            if (TextUtils.isEmpty(emoji)) {
                ToastUtils.showResId(R.string.input_send_hint)
                return
            }
            sendChat(8, emoji, null)
            binding?.viewInput?.inputView?.setText("")
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_chat_room
    }

    override fun initViewObservable() {
        super.initViewObservable()
        updateOperationViews()
        setupListeners()
        registerReadReceiptListener()
        collectChatFlow()
        loadInitialData()
        if (!isPrivate) observeSocketStatus()
    }

    fun onGroupSilenceChanged(bean: MuaGroupChatSilenceBean?) {
        AppLogger.logDebug(logTag, "onGroupChatSilence bean.hasBans=${bean?.hasBans}")
        if (bean == null || isPrivate) return
        if (groupChatId != bean.chatRoomId) return
        // Ban changes for other members of the same group are ignored.
        if (bean.userId != MuaHttpClient.getUid()) return
        groupChatEntity?.hasBans = bean.hasBans
        binding?.viewSilence?.updateBanVisibility()
        // The input stays hidden for as long as isBaned() is true. A missing groupChatEntity
        // counts as not banned.
        binding?.viewInput?.visibility = if (groupChatEntity?.isBaned() == true) View.GONE else View.VISIBLE
        binding?.viewGroupMoreOperation?.refreshVisibility()
        if (groupChatEntity?.isBaned() == true) applyBanState(true)
        // A pending reference is cleared only when banned. Lifting the ban does not restore it.
        if (groupChatEntity?.isBaned() == true) {
            binding?.viewReference?.clearReference()
            binding?.viewReference?.refreshView()
        }
    }

    companion object
}
