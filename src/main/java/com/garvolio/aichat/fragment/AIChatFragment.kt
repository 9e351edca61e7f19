/*
 * Shows a one-to-one AI chat with a recommended user. setRecommendUserVo supplies the profile, and
 * once initData has run, loadRecommendData fills the header and background, then starts the
 * extra-info and history loads and may inject scripted opening messages. Incoming messages, status
 * changes, recalls and voice results arrive as main-thread EventBus events and reach
 * ChatMsgListAdapter only when they match conversationID or toUid. Typed text passes through
 * MsgOperaHelper.sendText, then privateChat posts it to the server, then sendMsg writes it to the
 * local IM store. The shared fields toUid, isSingle, lastMsg (paging cursor) and latestMsg (newest
 * shown message) tie these paths together.
 */
package com.garvolio.aichat.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.garvolio.aichat.databinding.MuaFragmentAiChatBinding
import com.garvolio.aichat.viewmodel.MuaAiChatViewModel
import com.garvolio.basemodel.model.MuaSingleString
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.RongMessageConverter
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.aiMsg
import com.garvolio.embeddingpoints.util.ResultCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.KeyboardHeightPopup
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatMsgApi
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.adapter.ChatMsgListAdapter
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.model.ChatScriptItem
import com.garvolio.im.model.ChatUserProfile
import com.garvolio.im.model.IntimacyInfo
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.muacommon.modelvo.MuaImExtraEntity
import com.garvolio.provider.router.MediaRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.framework.R as FrameworkR
import com.garvolio.sharestate.im.MuaImMessageShareState
import com.garvolio.sharestate.im.entity.MuaInvitationEnterRoomBean
import com.garvolio.sharestate.im.entity.MuaMsgImageBean
import com.garvolio.sharestate.im.entity.MuaMsgLimitUnlockEntity
import com.garvolio.sharestate.im.entity.MuaMsgTextBean
import com.garvolio.sharestate.im.entity.MuaMsgVoiceBean
import com.garvolio.useropera.MsgOperaHelper
import com.garvolio.views.component.MuaRoomExceptGiftComponent
import com.garvolio.views.dialog.MuaImLongClickDialog
import com.garvolio.views.utils.MoneyHintDialog
import com.garvolio.views.utils.PaletteBackgroundUtil
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import callback.ConversationExtraCallback
import app.relation.ConfirmRecord
import event.ChatBgLoadedEvent
import app.model2.ImMessageHolder
import app.model2.NoteRecord
import app.model2.TimeRange
import app.model2.TimestampHolder
import io.rong.imlib.model.Message
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.callback.NoOpRequestListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import tracking.EmbeddingPageIds
import java.util.Date

class AIChatFragment : MuaBaseMVVMFragment<MuaFragmentAiChatBinding, MuaAiChatViewModel>(),
    View.OnClickListener, MuaEmojiView.EmojiListener, KeyboardHeightPopup.KeyboardHeightListener {

    companion object {
        private const val TAG = "AIChatFragment"
    }

    /**
     * Recomputed on every read and subtracted from a non-zero keyboard height to get the input
     * bar's bottom margin. At a density of 3, 20dp is 60px, so an 800px keyboard gives a 740px
     * margin.
     */
    private val bottonToBaseLineMargin
        get() = ScreenUtils.dpToPx(20f)
    /**
     * Newest message shown or received. privateChat reads its sender and chatScriptId to derive
     * the deep-track values sent with each message.
     */
    var latestMsg: MuaImMessage? = null
    /**
     * Ensures loadRecommendData applies a profile only once per attach; onDetach clears it.
     */
    private var isLoadUser = false

    /**
     * Target user id. loadRecommendData sets it, and each injected script item overwrites it with
     * item.uid.
     */
    var toUid = 0L
    /**
     * Ensures the scripted opening runs at most once per attach; onDetach clears it.
     */
    private var isAppChatScriptAdd = false

    /**
     * Only when this is 0 does a loaded background post ChatBgLoadedEvent.
     */
    var tabPosition = 0

    /**
     * Upward finger travel, in pixels, that a swipe at the list bottom must exceed to open the
     * user info dialog.
     */
    private val MIN_UP_DISTANCE_TO_OPEN_USER_INFO_PAGE = ScreenUtils.dp2px(120)
    private var mStartRawY = 0f     // 判断滑动的距离
    /**
     * Filled asynchronously by initUserData with conversationExtra and senderExtra JSON strings,
     * then passed to every send. A send made before that coroutine finishes carries neither key.
     */
    val extraInfo = JSONObject()
    /**
     * True for a one-to-one chat. The negated value is passed everywhere as the group flag, and it
     * decides the parity of the ugid numbers.
     */
    var isSingle = true

    private var mKeyBoardHeightUtil: KeyboardHeightPopup? = null
    var chatMsgAdapter: ChatMsgListAdapter? = null
    /**
     * Last reported keyboard height. A value above 0 makes the list touch handler and
     * hideInputAndDialog close the input instead of passing the touch on.
     */
    private var keyboardHeight = 0
    private var faceShow = false
    private var moreShow = false
    private var audioRecordShow = false
    private var chatDialog: AttachedPopupWindow? = null
    /**
     * Time of the last IME send action, used by the 600ms repeat guard.
     */
    private var triggerLastTime = 0L
    private var currentIntimacy: IntimacyInfo? = null
    /**
     * Oldest loaded message, used as the cursor for getMessagesBefore. When it is non-null, the
     * script injector treats the conversation as already having history.
     */
    var lastMsg: Message? = null

    private var mClassName: String? = null
    /**
     * Set only when reportShowed returns code 1, so onResume retries the report until it succeeds.
     */
    private var isReported = false
    private var recommendUser: ChatUserProfile? = null
    private var liveOutGiftComponent: MuaRoomExceptGiftComponent? = null
    /**
     * Set once the first history query returns, even when it returns nothing.
     * insertDefaultAppChatScript waits on it.
     */
    var hasLoadHistoryMsg = false
    private var voicePlayerUtil: ZegoVoicePlayer? = null
    private var processResultUtil: PermissionHelper? = null
    /**
     * Lets setRecommendUserVo load the profile immediately only after initData has created the
     * adapter and listeners.
     */
    private var isViewInited = false
    /**
     * String form of toUid, assigned in initUserData. While it is null, history loads return
     * nothing and onImMessage matches no event.
     */
    var conversationID: String? = null

    override fun initContentView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): Int {
        return com.garvolio.aichat.R.layout.mua_fragment_ai_chat
    }

    /**
     * Registers for EventBus first, then creates the player and adapter before initListener runs,
     * because initListener dereferences both with !!.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        isViewInited = true
        processResultUtil = PermissionHelper(requireActivity())
        voicePlayerUtil = ZegoVoicePlayer()

        binding.llChatInput.isFocusableInTouchMode = true

        binding?.rvChatMsg?.setHasFixedSize(true)
        binding?.rvChatMsg?.let { rvChatMsg ->
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Stacking from the end keeps a short conversation anchored to the bottom, next to the
            // input bar.
            linearLayoutManager.setStackFromEnd(true)
            rvChatMsg.layoutManager = linearLayoutManager
        }
        // Receives isSingle as it stands at this moment.
        chatMsgAdapter = ChatMsgListAdapter(requireContext(), isSingle, true)
        chatMsgAdapter?.setGlideContext(this)
        binding?.rvChatMsg?.adapter = chatMsgAdapter

        initBlurView()
        initListener()
        // Does nothing if recommendUser is not set yet; setRecommendUserVo calls it again later.
        loadRecommendData()
    }

    /**
     * Status 7101 opens MoneyHintDialog's default hint. Any other status shows the server message
     * as a toast.
     */
    fun handleMsgFail(status: Int, msg: String) {
        if (status == 7101){
            MoneyHintDialog.INSTANCE.showDefaultHint(requireContext())
        }else{
            ToastUtils.showToast(msg)
        }
    }

    override fun isSoftInputShowed(): Boolean {
        return mKeyBoardHeightUtil?.isKeyboardShown ?: false
    }

    private fun initBlurView() {


    }

    /**
     * Detects a swipe up from the bottom of the list. The start point is recorded only if the list
     * is already at its bottom on ACTION_DOWN. While mStartRawY is 0, mStartRawY - rawY is
     * negative, so nothing opens.
     */
    private fun handlerScrollVerticalDown(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 列表已到底部时记录上滑起点
                if (!binding.rvChatMsg.canScrollVertically(1)) {
                    mStartRawY = ev.rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                // canScrollVertically(1) being false means the list cannot scroll further toward
                // newer messages.
                val isTopCannotSlide = !binding.rvChatMsg.canScrollVertically(1)
                // At density 1 the threshold is 120px, so a swipe from rawY 1500 up to 1300 (a
                // 200px difference) qualifies.
                val isDiffOK = mStartRawY - ev.rawY > MIN_UP_DISTANCE_TO_OPEN_USER_INFO_PAGE
                if (isTopCannotSlide && isDiffOK) {
                    // 触发跳转后置为0
                    mStartRawY = 0f
                    UserRouter.INSTANCE.openUserInfoDialog(context, toUid)
                    activity?.overridePendingTransition(
                        FrameworkR.anim.bottompage_anim_enter,
                        FrameworkR.anim.bottompage_none_anim_exit
                    )
                }
            }
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding?.etInput?.setOnClickListener(this)
        binding?.etInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The stamp is updated even when a press is ignored, so presses close together
                // keep being swallowed. Presses at 0, 400 and 900ms send only once, because
                // 900-400 is 500, still under 600.
                val lastTime = System.currentTimeMillis()
                if (lastTime - triggerLastTime > 600) {
                    onEmojiSend(0)
                }
                triggerLastTime = lastTime
                return@setOnEditorActionListener true
            }
            false
        }
        binding.tvAiChatName.setDebouncedClickListener {
            // Skips an unset uid and the current user's own id.
            if (toUid > 0 && toUid != HttpClient.getUid()) {
                UserRouter.INSTANCE.openUserInfo(context, toUid)
            }
        }
        voicePlayerUtil!!.setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
            override fun onPlayEnded() {
                // Clears the adapter's playing marker so the voice bubble stops showing playback.
                chatMsgAdapter!!.resetPlayingVoiceId()
            }

            override fun onProgress(percent: Int) {

            }
        })
        chatMsgAdapter!!.setOnChatMsgClickListener(object :
            ChatMsgListAdapter.OnChatMsgClickListener {
            override fun onMsgClick(bean: MuaImMessage?) {

            }

            // The dialog reads three flags: copy takes isTop, delete is always offered, and recall
            // takes isEnable.
            override fun onMsgLongClick(
                view: View?, im: MuaImMessage, isTxt: Boolean, isTop: Boolean, isEnable: Boolean
            ) {
                //消息长按弹框
                val dialog = MuaImLongClickDialog()
                val arguments = Bundle()
                arguments.putBoolean("imMsgCopy", isTop)
                arguments.putBoolean("imMsgDelete", true)
                arguments.putBoolean("imMsgRecall", isEnable)
                dialog.arguments = arguments
                dialog.setOnTranslationSelectListener(object :
                    MuaImLongClickDialog.TranslationSelectListener {
                    override fun onCancel() {
                    }

                    override fun onDelete() {
                        // Removes the message from the shared store and from the list, both keyed
                        // by msgCId.
                        MuaImMessageShareState.deleteMessage(im.msgCId)
                        chatMsgAdapter!!.removeMessageById(im.msgCId)
                    }

                    override fun onRecall() {
                        // Recall is allowed only within 2 minutes (120000ms) of createTime. A
                        // message sent 90s ago passes (90000 < 120000); one sent 150s ago shows
                        // the time-limit toast.
                        val sendTime = DateUtil(im.createTime)    //消息时间
                        val nowTime = DateUtil()
                        val dateDiff = nowTime.timeMillis - sendTime.timeMillis
                        val realRollbackTime = 2 * 60 * 1000
                        if (dateDiff < realRollbackTime) {
                            MuaImMessageShareState.loadMessage(im.msgCId, toUid, !isSingle)
                        } else {
                            ToastUtils.showResId(R.string.msg_rollback_time_limit)
                        }
                    }

                    override fun onCopy() {
                        // Parses messageContent as a text bean. Any exception, such as non-text
                        // content, is swallowed with no message to the user.
                        try {
                            val copyTxt = StringUtils.copyToClipboard(
                                JSON.parseObject(
                                    im.jsonMsg.getString("messageContent"),
                                    MuaMsgTextBean::class.java
                                ).txt
                            )
                            if (copyTxt) {
                                ToastUtils.showToast(
                                    StringUtils.getStringRes(R.string.copy_ok)
                                )
                            }
                        } catch (ignored: Exception) {

                        }
                    }
                })
                (activity as RxAppCompatActivity).supportFragmentManager.let {
                    dialog.show(it, "MuaTranslationSelectDialog")
                }
            }

            override fun onVoicePlay(
                voiceUrl: String?, isPlay: Boolean
            ) {
                // Always stops and destroys the current player first, so only one clip plays at a
                // time. isPlay false just stops.
                if (isPlay) {
                    voicePlayerUtil!!.stopAndDestroyPlayer()
                    voicePlayerUtil!!.play(voiceUrl)
                } else {
                    voicePlayerUtil!!.stopAndDestroyPlayer()
                }
            }

            override fun onImagesClick(urls: MutableList<String>, pos: Int) {
                // Closes the keyboard and panel before opening the full-screen preview.
                hideInputAndDialog()
                try {
                    // The cast to ArrayList throws if the adapter passes another list type; the
                    // catch logs it and no preview opens.
                    MediaRouter.openPicPreviewFull(
                        activity, urls as ArrayList<String>, false, true, pos
                    )
                } catch (e: Exception) {
                    LogUtil.logErrorTagged(TAG, e.message)
                }
            }

            override fun onHelloCloseClick() {

            }

            override fun onInvitationEnterRoomClick(
                im: MuaImMessage?, urlBean: MuaInvitationEnterRoomBean?, pos: Int
            ) {

            }

            override fun onUrlClick(url: String?) {
            }

            override fun onSendReturnGiftClick(
                im: MuaImMessage?, ulb: MuaMsgLimitUnlockEntity?, position: Int
            ) {
            }
        })

        binding?.rvChatMsg?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // 底部上滑打开用户资料页
                handlerScrollVerticalDown(event)

                // While the keyboard is open, a touch-down on the list closes the panel or
                // keyboard. Returning true consumes the gesture so the list does not scroll.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (keyboardHeight > 0) {
                        if (chatDialog != null && chatDialog!!.isShowing) {
                            chatDialog!!.dismiss()
                            chatDialog = null
                            faceShow = false
                            moreShow = false
                            audioRecordShow = false
                            onKeyBoardChanged(0)
                        } else {
                            DeviceUtils.hideKeyboard(binding?.etInput, false)
                        }
                        return true
                    }
                }
                return false
            }
        })
        binding?.refreshChatMsg?.setRefreshHeader(
            ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                .setPrimaryColorId(FrameworkR.color.transparent)
                .setAccentColorId(android.R.color.white)
        )

        binding?.refreshChatMsg?.setOnRefreshListener {
            // Loads the page older than lastMsg. Elsewhere first() is treated as the newest
            // message and last() as the oldest, so last() becomes the next cursor.
            lifecycleScope.launch {
                val messages = conversationID?.let { it1 ->
                    MuaImMessageShareState.getMessagesBefore(
                        it1, !isSingle, lastMsg
                    )
                }

                if (messages != null && messages.size > 0) {
                    val result = ArrayList<MuaImMessage>(messages.size)
                    for (message in messages) {
                        result.add(RongMessageConverter.fromMessage(message))
                    }
                    MuaImMessageShareState.fillExtraInfo(
                        result,
                        object : ConversationExtraCallback {
                            override fun onSuccess(
                                consumeList: List<MuaImMessage?>?,
                                extraList: List<MuaImExtraEntity?>?
                            ) {
                                chatMsgAdapter!!.prependMessages(consumeList, false)
                                binding?.refreshChatMsg?.finishRefresh()
                            }
                        },
                    )
                    // The cursor advances right away, before fillExtraInfo calls back and the page
                    // is prepended.
                    lastMsg = messages.last()
                } else {
                    // An empty or null page, including one caused by a null conversationID, only
                    // stops the refresh spinner.
                    binding?.refreshChatMsg?.finishRefresh()
                }
            }
        }

        mKeyBoardHeightUtil = KeyboardHeightPopup(
            context, activity?.findViewById<View>(android.R.id.content), this
        ) //键盘高度监听
        // Shows the keyboard-height popup after a 500ms delay, and skips it if the fragment is
        // already being removed.
        binding?.layoutChatRoot?.postDelayed({
            if (mKeyBoardHeightUtil != null && !isRemoving) mKeyBoardHeightUtil!!.show()
        }, 500)
    }

    /**
     * Must run after toUid is set, because conversationID is derived from it.
     */
    private fun initUserData() {
        conversationID = "$toUid"
        lifecycleScope.launch {
            // A ugid encodes a uid and chat kind: uid*2 for a user or single chat, uid*2+1 for a
            // group. Own uid 500 gives 1000; toUid 1001 gives 2002 for single and 2003 for group.
            val myUgid = HttpClient.getUid() * 2
            val ugid = if (isSingle) toUid * 2 else toUid * 2 + 1

            val ugids = longArrayOf(myUgid, ugid)
            val list =
                MuaImMessageShareState.getMessagesByIds(*ugids)
            if (list != null && list.isNotEmpty()) {
                // The entry matching the peer's ugid becomes conversationExtra; every other entry
                // is stored as senderExtra.
                for (item in list) {
                    if (item.UGID == ugid) extraInfo.put(
                        "conversationExtra", JSON.toJSONString(item)
                    )
                    else extraInfo.put("senderExtra", JSON.toJSONString(item))
                }
            }
        }

        mClassName = "${activity?.localClassName}${toUid}${MuaBaseApplication.getAppContext()}"
        liveOutGiftComponent =
            MuaRoomExceptGiftComponent(context, binding.layoutChatRoot, toUid)
        liveOutGiftComponent?.registerPushListener()
        // Starts the history load, which runs alongside the extras coroutine above with no
        // ordering between them.
        messageData()
    }

    /**
     * Synchronized so that the three callers (messageData, onResume, setShowed) cannot both pass
     * the flag check. It runs only when the fragment is resumed or shown, the script has not been
     * added yet, and the list is non-empty.
     */
    @Synchronized
    private fun insertDefaultAppChatScript(chatScriptItems: List<ChatScriptItem>?) {
        if ((lifecycle.currentState == Lifecycle.State.RESUMED || currentShowed) && !isAppChatScriptAdd && chatScriptItems != null && chatScriptItems.isNotEmpty()) {
            isAppChatScriptAdd = true
            var jump = 0L
            lifecycleScope.launch {
                for ((index, item) in chatScriptItems.withIndex()) {
                    LogUtil.logInfo(
                        "insertDefault", "content: ${item.content} , msgType:${item.msgType}"
                    )
                    // Delays add up across items: item 0 waits 500ms, item 1 a further 1000ms,
                    // item 2 a further 1500ms.
                    delay(500 * (index + 1L))
                    // Waits for history with growing delays. jump is shared across items, so with
                    // nothing loaded the first item waits 1000, 2000, then 3000ms and breaks; a
                    // later item breaks after a single 4000ms wait.
                    while (!hasLoadHistoryMsg && lastMsg == null) {
                        jump += 1000
                        delay(jump)
                        if (jump >= 3000L && lastMsg == null) break
                    }

                    // Stops injecting once history has loaded and a last message exists, so
                    // existing conversations never get the scripted opening.
                    if (hasLoadHistoryMsg && lastMsg != null) {
                        return@launch
                    }
                    val muaImMessage = MuaImMessage()
                    muaImMessage.createTime = Date(System.currentTimeMillis())
                    muaImMessage.sendFromMy = false
                    muaImMessage.chatScriptId = item.id
                    muaImMessage.isDefault = item.isDefault

                    toUid = item.uid
                    // Script type 1 becomes text with messageType 8, type 2 becomes an image with
                    // messageType 0, and type 3 becomes voice with messageType 2. These match the
                    // type codes used by sendMsg. Any other msgType adds nothing.
                    when (item.msgType) {
                        1 -> {
                            val muaMsgTextBean = MuaMsgTextBean()
                            muaMsgTextBean.txt = item.content
                            muaMsgTextBean.isTop = false
                            val textJson = JSONObject()
                            textJson["messageType"] = 8
                            textJson["messageContent"] = JSON.toJSON(muaMsgTextBean)
                            muaImMessage.jsonMsg = textJson
                            chatMsgAdapter!!.addMessage(muaImMessage)
                            latestMsg = muaImMessage
                        }
                        2 -> {
                            val muaMsgImageBean = MuaMsgImageBean()
                            muaMsgImageBean.picUrlStr = item.content
                            val imageJson = JSONObject()
                            imageJson["messageType"] = 0
                            imageJson["messageContent"] = JSON.toJSON(muaMsgImageBean)
                            muaImMessage.jsonMsg = imageJson
                            chatMsgAdapter!!.addMessage(muaImMessage)
                            latestMsg = muaImMessage
                        }

                        3 -> {
                            val muaMsgVoiceBean = MuaMsgVoiceBean()
                            muaMsgVoiceBean.recordUrl = item.content
                            muaMsgVoiceBean.time = item.voiceTimeSec ?: ""
                            val voiceJson = JSONObject()
                            voiceJson["messageType"] = 2
                            voiceJson["messageContent"] = JSON.toJSON(muaMsgVoiceBean)
                            muaImMessage.jsonMsg = voiceJson
                            // Only voice items receive a msgCId, taken from the current time.
                            muaImMessage.msgCId = System.currentTimeMillis()
                            chatMsgAdapter!!.addMessage(muaImMessage)
                            latestMsg = muaImMessage
                        }
                    }
                }
            }
        }
    }

    /**
     * When the bitmap arrives, it becomes the background and drives the palette colour of the
     * bottom panel via PaletteBackgroundUtil.
     */
    private fun loadImageCoverData(image: String) {
        GlideImageLoader.displayBitmapWithListener(
            this, 
            image, 
            binding.ivBgChatRoot, 
            object : NoOpRequestListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.logInfo(TAG, "下載了resource=$resource")
                    binding.ivBgChatRoot.setImageBitmap(resource)
                    val view = binding.vAiChatBottomBg
                    PaletteBackgroundUtil.applyPaletteBackground(resource, view)
                    // 如果当前 tabPosition 是 0，发送背景加载完成事件
                    if (tabPosition == 0) {
                        EventBus.getDefault().post(ChatBgLoadedEvent())
                    }
                    return super.onResourceReady(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    )
                }
            }
        )
    }

    private fun onLoadIntimacyResult(
        code: Int, msg: String?, value: String?
    ) {
    }

    private fun loadIntimacy() {
        lifecycleScope.launch {
            ChatMsgApi.getIntimacy(toUid) { code: Int, msg: String?, value: String? ->
                onLoadIntimacyResult(code, msg, value)
            }
        }
    }

    /**
     * Applies the profile once per attach. toUid is set before initUserData because conversationID
     * and the ugids are derived from it.
     */
    private fun loadRecommendData() {
        val recommendVo = recommendUser
        if (!isLoadUser && recommendVo != null) {
            isLoadUser = true
            toUid = recommendVo.uid
            
            val bgmUrl = recommendVo.bgmUrl
            if (bgmUrl != null) {
                loadImageCoverData(bgmUrl)
            }

            binding.tvAiChatName.text = recommendVo.apiUserInfo.username
            binding.tvAiChatAgeCity.text = activity?.getString(R.string.ai_chat_city_age_format,
                recommendVo.apiUserInfo.city,
                recommendVo.apiUserInfo.age)
            initUserData()
            loadIntimacy()
        }
    }

    /**
     * Loads the first history page with lastMsg as the cursor, which is null on a fresh attach.
     */
    private fun messageData() {
        lifecycleScope.launch {
            // 加载历史消息
            val messages = conversationID?.let {
                MuaImMessageShareState.getMessagesBefore(
                    it, !isSingle, lastMsg
                )
            }

            // Set before the result is examined, so the script injector stops waiting even when
            // there is no history.
            hasLoadHistoryMsg = true

            if (messages != null) {
                if (messages.size > 0) {
                    lastMsg = messages.last()
                    // The first element is the newest message and the last is the oldest, which
                    // serves as the paging cursor.
                    latestMsg = RongMessageConverter.fromMessage(messages.first())
                    val result = ArrayList<MuaImMessage>(messages.size)
                    for (message in messages) {
                        result.add(RongMessageConverter.fromMessage(message))
                    }
                    MuaImMessageShareState.fillExtraInfo(
                        result, object : ConversationExtraCallback {
                            override fun onSuccess(
                                consumeList: List<MuaImMessage?>?,
                                extraList: List<MuaImExtraEntity?>?
                            ) {
                                chatMsgAdapter!!.replaceMessages(consumeList)
                                binding.refreshChatMsg.finishRefresh()
                            }
                        },
                    )
                }
            }
            // Attempted after every history load, but insertDefaultAppChatScript exits unless the
            // fragment is resumed or shown.
            recommendUser?.let { user ->
                user.defaultAppChatScript?.let { insertDefaultAppChatScript(it) }
            }
        }
    }

    /**
     * Called with 0 to reset the input bar after the attached panel is dismissed.
     */
    private fun onKeyBoardChanged(keyboardHeight: Int) {
        val params = binding.llChatRoot.layoutParams as FrameLayout.LayoutParams
        params.setMargins(
            0,
            0,
            0,
            if (keyboardHeight == 0) keyboardHeight else keyboardHeight - bottonToBaseLineMargin
        )
        binding.llChatRoot.layoutParams = params
        this.keyboardHeight = keyboardHeight
        chatMsgAdapter?.scrollToBottom()
    }

    /**
     * Writes an outgoing message to the local IM store and conversation. Type 8 is text, 0 is
     * image and 2 is voice with a duration that defaults to "". Other types do nothing.
     */
    fun sendMsg(type: Int, content: String?, time: String?, topStatus: Boolean) {
        lifecycleScope.launch {
            val msgType = MuaImMessageShareState.getMessageTypeText(type)
            LogUtil.logInfo(TAG, "==发送 sendMsg type:$type, time:$time, isTop:$topStatus")
            when (type) {
                8 -> {
                    MuaImMessageShareState.sendCachedMessage(
                        toUid,
                        !isSingle,
                        content,
                        topStatus,
                        extraInfo,
                        content.toString()
                    )
                }
                0 -> {
                    MuaImMessageShareState.sendCustomMessage(
                        toUid,
                        !isSingle,
                        content,
                        extraInfo,
                        msgType,
                    )
                }
                2 -> {
                    MuaImMessageShareState.sendMessageToConversation(
                        toUid,
                        !isSingle,
                        content,
                        time ?: "",
                        extraInfo,
                        msgType
                    )
                }
            }
        }
    }

    /**
     * Stops playback and clears unread counts. It then posts a TimestampHolder with the same ugid
     * encoding as initUserData, e.g. toUid 1001 posts 2002 for a single chat.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.logErrorTagged(TAG, "==============================onDestroyView $this")
        EventBus.getDefault().unregister(this)

        voicePlayerUtil?.stopAndDestroyPlayer()
        MuaImMessageShareState.clearUnread(conversationID, !isSingle)
        if (isSingle) {
            EventBus.getDefault().post(TimestampHolder(toUid * 2))
        } else {
            EventBus.getDefault().post(TimestampHolder(toUid * 2 + 1))
        }

        liveOutGiftComponent?.clear()
        mKeyBoardHeightUtil?.release()
    }

    /**
     * Clearing both flags lets a re-attached fragment reload the profile and attempt the scripted
     * opening again.
     */
    override fun onDetach() {
        super.onDetach()
        isLoadUser = false
        isAppChatScriptAdd = false
        LogUtil.logErrorTagged(TAG, "==============================onDetach $this")

    }

    override fun onClick(v: View?) {


    }

    override fun onEmojiClick(index: Int, emoji: Any) {

    }

    override fun onDeleteEmoji(location: Int) {

    }

    /**
     * Trims every char up to ' ' (spaces and control characters) from both ends. Whitespace-only
     * input shows the input hint.
     */
    override fun onEmojiSend(location: Int) {
        val str = binding.etInput.text.toString()
        val m = str.trim { it <= ' ' }
        if (!TextUtils.isEmpty(m)) {
            LogUtil.logInfo(TAG, "==发送 onEmojSend start")
            // On status 1, privateChat receives the string returned by sendText rather than the
            // raw input, and the field is cleared only then.
            MsgOperaHelper.sendText(m) { status, msg, string ->
                if (status == 1){
                    privateChat(8, string?.value, null)
                    binding.etInput.setText("")
                }else {
                    ToastUtils.showToast(msg)
                }
            }
        } else {
            ToastUtils.showResId(R.string.input_send_hint)
        }
    }

    override fun onEmojiTypeChange(location: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessage(imMessage: MuaImMessage) {
        // Ignores every event whose conversation is not this one, including all events while
        // conversationID is null.
        if (conversationID == imMessage.conversationId) {
            LogUtil.logInfo(TAG, "onImMessage imMessage:$imMessage")
            if (imMessage.sendFromMy) EmbeddingPageIds.aiMsg()
            // A non-zero groupId is handled only in group mode and a zero groupId only in single
            // mode. A message of the other kind is dropped.
            if (imMessage.groupId != 0L) {
                latestMsg = imMessage
                if (!isSingle) {
                    val roomMessageList = mutableListOf<MuaImMessage>()
                    roomMessageList.add(imMessage)
                    MuaImMessageShareState.fillExtraInfo(
                        roomMessageList, object : ConversationExtraCallback {
                            override fun onSuccess(
                                consumeList: List<MuaImMessage?>?,
                                extraList: List<MuaImExtraEntity?>?
                            ) {
                                if (consumeList != null && consumeList.isNotEmpty()) {
                                    chatMsgAdapter!!.addMessage(consumeList[0])
                                    MuaImMessageShareState.clearMessageUnread(consumeList[0])
                                }
                            }
                        },
                    )

                    if (imMessage.isQuietMsg && !imMessage.sendFromMy) {
                        // A quiet message from someone else vibrates the device when the
                        // "notce_beep" preference is on, which it is by default.
                        if (SharedPrefsUtil.getInstance()["notce_beep", true] as Boolean) {
                            DeviceUtils.vibrate(
                                ApplicationUtil.getInstance(),
                                longArrayOf(200, 200, 200, 200),
                                false
                            )
                        }
                    }
                }
            } else {
                if (isSingle) {
                    latestMsg = imMessage
                    val singleMessageList = mutableListOf<MuaImMessage>()
                    singleMessageList.add(imMessage)
                    MuaImMessageShareState.fillExtraInfo(
                        singleMessageList,
                        object : ConversationExtraCallback {
                            override fun onSuccess(
                                consumeList: List<MuaImMessage?>?,
                                extraList: List<MuaImExtraEntity?>?
                            ) {
                                if (!consumeList.isNullOrEmpty()) {
                                    MuaImMessageShareState.clearMessageUnread(consumeList[0])
                                    chatMsgAdapter!!.addMessage(consumeList[0])
                                }
                            }
                        },
                    )
                }
            }

            // Creates a cursor from the first live message when no history exists, so paging has a
            // start and the script injector sees lastMsg. toInt keeps only the low 32 bits:
            // 4294967297 becomes 1.
            if (lastMsg == null) {
                val message = Message()
                message.messageId = imMessage.msgCId.toInt()
                lastMsg = message
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMsgStatusChangeEvent(imMsgStatusChangeEvent: NoteRecord) {
        // An update applies when enabled equals the group flag and updatedAt equals toUid.
        // createdAt and count are then passed to the adapter.
        if (imMsgStatusChangeEvent.enabled && !isSingle) {
            if (imMsgStatusChangeEvent.updatedAt == toUid) {
                chatMsgAdapter!!.updateMessageStatus(
                    imMsgStatusChangeEvent.createdAt, imMsgStatusChangeEvent.count
                )
            }
        } else {
            if (!imMsgStatusChangeEvent.enabled && isSingle && imMsgStatusChangeEvent.updatedAt == toUid) {
                chatMsgAdapter!!.updateMessageStatus(
                    imMsgStatusChangeEvent.createdAt, imMsgStatusChangeEvent.count
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImRecallEvent(imRecallEvent: TimeRange) {
        // Applies when isActive equals the group flag and endTime equals toUid. startTime
        // identifies the message to recall.
        if (imRecallEvent.isActive == !isSingle && imRecallEvent.endTime == toUid) {
            chatMsgAdapter!!.recallMessage(imRecallEvent.startTime)
        }
    }

    private fun hideInputAndDialog() {
        // Does nothing unless the keyboard is reported open.
        if (keyboardHeight > 0) {
            if (chatDialog != null && chatDialog!!.isShowing) {
                chatDialog!!.dismiss()
                chatDialog = null
                faceShow = false
                moreShow = false
                audioRecordShow = false
                onKeyBoardChanged(0)
            } else {
                DeviceUtils.hideKeyboard(binding.etInput, false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImVoiceResultEvent(imVoiceResultEvent: ImMessageHolder) {
        // Only messageType 1001 is handled, and conversationID is not checked.
        val type = imVoiceResultEvent.imMessage.jsonMsg.getIntValue("messageType")
        if (type == 1001) {
            val obj = imVoiceResultEvent.imMessage.jsonMsg.getJSONObject("messageContent")
            val bean = obj.toJavaObject(ConfirmRecord::class.java)

            // A count of 1 removes the message whose id is timestamp. Any other count marks its
            // voice send status as 2 with the label.
            if (bean.count == 1) {
                chatMsgAdapter!!.removeMessageById(bean.timestamp)
            } else {
                chatMsgAdapter!!.updateVoiceSendStatus(
                    bean.timestamp, 2, bean.label
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyChange(intimacyUnicastVo: IntimacyInfo) {
        // Keeps only the newest intimacy info for this user; an equal timestamp does not replace
        // the stored one.
        if (intimacyUnicastVo.targetUid == toUid && (currentIntimacy == null || (intimacyUnicastVo.timeStamp > currentIntimacy!!.timeStamp))) {
            currentIntimacy = intimacyUnicastVo
        }
    }

    override fun onKeyBoardHeightChanged(openType: Int, keyboardHeight: Int) {
        val params = binding.llChatRoot.layoutParams as FrameLayout.LayoutParams
        // A height of 0 clears the margin. An 800px height gives 800 minus the 20dp baseline.
        params.setMargins(
            0,
            0,
            0,
            if (keyboardHeight > 0) keyboardHeight - bottonToBaseLineMargin else keyboardHeight
        )
        binding.llChatRoot.layoutParams = params
        this.keyboardHeight = keyboardHeight
        chatMsgAdapter?.scrollToBottom()
    }

    override fun onResume() {
        super.onResume()
        binding.llChatInput.isFocusableInTouchMode = true
        // Retried on every resume until the server returns code 1.
        if (!isReported) ChatRoomApi.reportShowed(
            toUid.toString()
        ) { code, _, _ -> if (code == 1) isReported = true }

        // Resuming satisfies the RESUMED check in insertDefaultAppChatScript, so injection is
        // attempted again here.
        recommendUser?.let { user ->
            user.defaultAppChatScript?.let { insertDefaultAppChatScript(it) }
        }
    }

    /**
     * Acts only in single mode. Outgoing types 8, 0 and 2 map to server imgType 1, 2 and 3
     * respectively.
     */
    fun privateChat(type: Int, content: String?, time: String?) {
        if (isSingle) {
            lifecycleScope.launch {
                LogUtil.logInfo(TAG, "==发送 privateChat type:$type time:$time")
                var localMsgId: Long = 0L
                var imgType = -1
                when (type) {
                    8 -> {
                        imgType = 1
                    }

                    0 -> {
                        imgType = 2
                    }

                    2 -> {
                        imgType = 3
                        // When "voice_regulations_checked" is 1, a voice message is written
                        // locally before the server call, and its id becomes localMsgId.
                        val state = SharedPrefsUtil.getInstance()["voice_regulations_checked",0] as Int
                        if (state == 1){
                            localMsgId = MuaImMessageShareState.sendJsonMessage(
                                toUid, !isSingle, content, time ?: "", extraInfo
                            )
                        }
                    }
                }
                // deepTrack is latestMsg's chatScriptId when the latest message came from the
                // peer, and 0 otherwise. A peer script message with id 42 and isDefault 0 gives
                // deepTrack 42 and deepTrackState 2; with isDefault 1 the state is 1.
                val deepTrack = if (latestMsg == null || (latestMsg!!.senderId != HttpClient.getUid())) {
                    if (latestMsg != null) latestMsg!!.chatScriptId else 0L
                } else 0L

                val deepTrackState =
                    if (deepTrack > 0) if (latestMsg?.isDefault == 0) 2 else 1 else 0

                ChatRoomApi.sendChatMessage(
                    content,
                    0,
                    localMsgId,
                    imgType,
                    toUid,
                    if (!TextUtils.isEmpty(time)) time!!.toInt() else 0,
                    0,
                    deepTrackState,
                    0,
                    deepTrack,
                    ResultCodes.Result2.defaultCode()
                ) { code: Int, msg: String, value: MuaSingleString? ->
                    if (code == 1) {
                        // A message that was not written locally before the call is written by
                        // sendMsg only after the server accepts it.
                        if (localMsgId == 0L) sendMsg(type, content, time, false)
                    } else {
                        // On failure, any locally written voice message is removed from both the
                        // store and the list before the error is shown.
                        if (localMsgId > 0L) {
                            MuaImMessageShareState.deleteMessage(localMsgId)
                            chatMsgAdapter!!.removeMessageById(localMsgId)
                        }
                        handleMsgFail(code, msg)
                    }
                }
            }
        }
    }

    /**
     * Loads immediately only after initData; otherwise initData's loadRecommendData call picks up
     * the stored profile.
     */
    fun setRecommendUserVo(data: ChatUserProfile?) {
        recommendUser = data
        if (isViewInited) {
            loadRecommendData()
        }
    }

    /**
     * Being shown satisfies the currentShowed check, so the scripted opening is attempted here as
     * well.
     */
    override fun setShowed(showStatus: Boolean) {
        super.setShowed(showStatus)
        recommendUser?.let { user ->
            user.defaultAppChatScript?.let { insertDefaultAppChatScript(it) }
        }

    }
}
