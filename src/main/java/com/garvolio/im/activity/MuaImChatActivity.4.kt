package com.garvolio.im.activity

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.socket.RongMessageConverter
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.databinding.MuaActivityChatRoomBinding
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.view.MuaAudioRecordLayout
import com.garvolio.im.view.MuaMoreLayout
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.utils.PaletteBackgroundUtil
import app.callback.NoOpRequestListener
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField

@Route(path = "/im/ImChatActivity")
open class MuaImChatActivity : MuaBasisMVVMActivity<MuaActivityChatRoomBinding, MuaChatRoomViewModel>(), ChatActionHost.ChatActionListener {
    private val logTag: String = ""

    private var logging: Boolean = false

    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long = 0

    @Autowired(name = "key_userId")
    @JvmField
    var userId: Long = 0

    /**
     * true = 私聊，false = 群聊
     */
    @Autowired(name = "key_is_private")
    @JvmField
    var isPrivate: Boolean = false

    private var isLoading = false

    private var isInitialLoad = false

    private lateinit var extJson: com.alibaba.fastjson.u1cb6_2

    companion object {
        const val DEFAULT_CHAT_TYPE = 0

    }

    private var giftEntity: MuaGiftEntity? = null
    private var activityEntity: MuaActivityEntity? = null
    private var chatContentHelper: AttachedPopupWindow? = null
    private var chatHelper: ZegoVoicePlayer? = null

    private var emojiInitialized = false

    private var dialogShowing = false
    private var lastReadTime = 0L
    private var pendingMessage: Message? = null

    /**
     * 发送聊天消息（群聊/私聊统一入口）
     */
    fun sendChat(
        type: Int,
        content: String,
        time: String,
        chatScriptId: Long,
        isDefault: Int,
        isMutilScript: Boolean,
        people: MuaSendGiftPeopleEntity,
        giftNum: Int
    ) {
        AppLogger.logInfo(logTag, "==发送 sendChat type:$type, content:$content, time:$time, chatScriptId:$chatScriptId"
                    + ", isDefault:$isDefault, isMutilScript:$isMutilScript")
        // Launched in lifecycleScope, so the send is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // Private chats pass every argument on; group chats use only type, content and time.
            if (isPrivate) {
                sendGiftChat(type, content, time, chatScriptId, isDefault, isMutilScript, people, giftNum)
            } else {
                invokeSendChatMsg(type, content, time)
            }
        }
    }

    private fun checkResult(restCode: Int, msg: String, data: Boolean?) {
        // Success needs restCode 1 and non-null data; every other case goes to the 0 branch.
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
        // Only restCode 1 counts as success; any other code shows msg as a toast.
        when (if (restCode == 1) 1 else 0) {
            1 -> {}
            0 -> ToastUtils.show(msg)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /** 显示附加面板 */
    private fun attachChatLayout(view: View) {
        val popup = binding?.layoutChatContent?.let {
            // A View can have only one parent, so dismissing detaches the attached view and lets
            // it be attached again later.
            AttachedPopupWindow(
                contentView = it,
                attachedView = view,
                hasAudio = true,
                onDismiss = { (view.parent as? ViewGroup)?.removeView(view) })
        }
        // When binding is null no popup is built, nothing is shown and chatContentHelper becomes
        // null.
        if (popup != null) {
            applyBottomMargin(popup.contentHeight)
        }
        popup?.showAtAnchor()
        chatContentHelper = popup
        // Opening the audio panel resets the emoji state and its input icon.
        if(view is MuaAudioRecordLayout ){
            emojiInitialized = false
            binding?.viewInput?.setLocalEmojIcon(R.drawable.mua_icon_switch_emoji2)
        }
    }

    /** 创建并初始化更多面板 */
    private fun createMoreLayout(): MuaMoreLayout {
        return MuaMoreLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A zero spec is MeasureSpec.UNSPECIFIED, so the panel measures to its full
            // wrap-content height before it is shown.
            measure(0, 0)
            setBurn(isPrivate)
            dialogShowing = true
        }
    }

    /**
     * 注册已读回执监听，收到回执后将不晚于回执时间的消息标记为已读
     */
    private fun registerReadReceiptListener() {
        MuaImMessageShareState.setReadReceiptListener(object : IRongCoreListener.ReadReceiptListener {
            override fun onReadReceiptReceived(message: Message?) {
                try {
                    val list: List<MuaImMessage> = chatAdapter?.dataList ?: emptyList()
                    for (item in list) {
                        // A receipt marks every item sent at or before its sentTime; when the
                        // receipt is null its time counts as 0, so only items with sentTime 0 or
                        // less are marked.
                        if ((message?.sentTime ?: 0L) >= item.sentTime) {
                            item.markAsRead()
                        }
                    }
                    // Any number of rows may change, so the whole list is refreshed.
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
        // A null or empty path hides both background views and sets the hint colour for no
        // background.
        if(chatBgPath.isNullOrEmpty()) {
            binding?.ivBgChatRoot?.setGone()
            binding?.vChatBottomBg?.setGone()
            binding?.viewInput?.updateHintColor(false)

        }else{
            binding?.ivBgChatRoot?.makeVisible()
            GlideImageLoader.displayBitmapCallback(this, chatBgPath, binding?.ivBgChatRoot, object : NoOpRequestListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    AppLogger.logInfo(logTag, "下載了resource=$resource")
                    // The bottom background appears only once the bitmap has loaded, coloured from
                    // that bitmap.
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
        // Registered before collecting; activityEntity then follows each emitted value until
        // lifecycleScope is cancelled.
        ActivityShareState.instance.register()
        lifecycleScope.launch {
            ActivityShareState.instance.flow.collect { data ->
                activityEntity = data
            }
        }
    }

    /**
     * 私聊/群聊底部 UI 切换
     */
    private fun updatePrivateLayout() {
        // Group chats keep the bottom layout unchanged.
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
        MuaImMessageShareState.updateUnreadCount()
        lifecycleScope.launch {
            val sessionId = getSessionId()
            val messages = sessionId?.let {
                MuaImMessageShareState.getMessagesBefore(it, !isPrivate, pendingMessage)
            }
            try {
                // Only group chats set the list here; a failed cast or setter error is logged and
                // loading goes on.
                if (!isPrivate) setMessageList(messages as MutableList<Message>?)
            } catch (e: Exception) {
                AppLogger.error(logTag, e.message)
            }
            if (!messages.isNullOrEmpty()) {
                // The last loaded message is kept and passed to the next getMessagesBefore call.
                pendingMessage = messages.last()
                setChatMessage(RongMessageConverter.fromMessage(messages.first()))
                val muaMessages = messages.map { RongMessageConverter.fromMessage(it) }
                // handleMessages runs once straight away and again after the extra info has been
                // filled in.
                MuaImMessageShareState.fillExtraInfo(muaMessages) {
                    handleMessages(messages)
                }
                handleMessages(messages)
            }else {
                // With no session id or no messages, the group info is fetched and the chat state
                // refreshed instead.
                subscribeGroup()
                refreshChatStateFor()

            }
        }
    }

    /**
     * 在页面生命周期内刷新未读数
     */
    private fun launchUnreadRefresh() {
        lifecycleScope.launch {
            MuaImMessageShareState.updateUnreadCount()
        }
    }

    /**
     * 获取群聊信息（仅群聊）
     */
    private fun subscribeGroup(grantedGift: Boolean = false){
        // Private chats do nothing here, and the callback acts only on code 1 with non-null info.
        if (!isPrivate) {
            val groupId = groupChatId
            ChatRoomApi.getInfo(this, groupId) { code, msg, info ->
                if (code == 1 && info != null) {
                    // A granted gift resets the free status instead of reloading the group view.
                    if (grantedGift) {
                        viewModel.setFreeStatus(0, this)
                        viewModel.setUserFreeRecord()
                    } else {
                        onGroupChatLoaded(info)
                    }
                }
            }
        }
    }

}
