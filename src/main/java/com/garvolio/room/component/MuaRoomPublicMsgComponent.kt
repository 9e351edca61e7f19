/*
 * Builds the room's public-screen area: a three-page ViewPager (room messages, radio, gift flow)
 * with its tab indicator, a radio view, and the chat input panel, all wired together by init(). IM
 * commands from IMUtil.commandFlow and RoomBundle events feed messages into the message-list and
 * gift-flow fragments. The same sources also clear the screen, open the input panel or upload chat
 * pictures. The bottom content height is recomputed from mMaxBottomContentHeight whenever a mic
 * resize, PK or guide-height event arrives. Show-limit and compact public-screen settings are kept
 * from shared-state flows and decide whether roomPublicScreenMsg commands are displayed.
 */
package com.garvolio.room.component

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.room.RoomMessageSender
import app.room.RoomTemplate
import com.alibaba.fastjson.JSONObject
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.broadcastView
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.magicindicator.widget.MagicNavigator
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaAtOnlineUsersSelectDialog
import com.garvolio.room.fragment.MuaGiftFlowFragment
import com.garvolio.room.fragment.MuaPublicMsgListFragment
import com.garvolio.room.handler.GiftComboCounter
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomcommon.view.MuaRoomInputDialogView
import com.garvolio.sharestate.permission.PermissionShareState
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.garvolio.views.utils.RoomEntryManager
import com.garvolio.views.utils.RoomMsgCache
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import tracking.EmbeddingPageIds
import RelationProviders.AdProviderHolder
import event.AtOnlineUsersSelectResult
import roomevent.PkExpandMessage
import net.lucode.hackware.magicindicator.ViewPagerHelper
import ui.Destroyable
import navigator.NavigatorConfig
import java.io.File
import kotlin.random.Random

/**
 * init() must run before anything else here, because it creates the views, fragments and
 * listeners. leaveRoomEvent triggers release(), which detaches the component. destroy() only
 * raises hadDestroy, which the delayed callbacks and sendChatPicMsg check before acting.
 */
open class MuaRoomPublicMsgComponent(context: Context?, groupViewP: ViewGroup?) :
    BaseViewHolder(context, groupViewP), Destroyable {
    private val TAG = MuaRoomPublicMsgComponent::class.java.simpleName

    override fun destroy() {
        // Listeners and flow collectors registered in initListener are not removed here; only code
        // that reads hadDestroy stops.
        hadDestroy = true
    }

    /**
     * Cached by getMNoTopUpUserGuideHolderV. Each bottom-height recount sets its height to
     * mNoTopUpUserGuideHeight.
     */
    private var mNoTopUpUserGuideHolderV: View? = null
    /**
     * Last room entity read from MuaRoomMainActivity2. getMRoomEntity refreshes it on every call
     * and keeps the old value when the context is another type.
     */
    private var mRoomEntity: MuaJoinRoomEntity? = null
    /**
     * liveType copied from the room entity on roomInfoEntityEvent. It is passed to the input panel
     * and to the picture message sender.
     */
    private var mRoomType: Int = 0
    /**
     * Created lazily by sendChatPicMsg and then reused. It is dismissed on back press and when an
     * upload result arrives.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Last height received with noTopUpUserGuideViewVisibilityEvent. A repeat of the current value
     * is ignored.
     */
    private var mNoTopUpUserGuideHeight = 0
    /**
     * Last PK layout info from pkRootViewChangeEvent. While its visibility is not GONE, its
     * marginTop plus height is taken off the bottom content height.
     */
    private var mPkViewBean: PkExpandMessage? = null
    private var hadDestroy = false
    /**
     * Set from the room entity on roomInfoEntityEvent. It stays 0 until then, so the @-user picker
     * and picture messages use 0 if they run earlier.
     */
    var mRoomId: Long = 0
    var mRootRL: ViewGroup? = null
    private var mTouTiaoView: View? = null
    var mMsgListFragment: MuaPublicMsgListFragment? = null
    private var mGiftFlowFragment: MuaGiftFlowFragment? = null
    private var mTabsVP: ViewPager? = null
    var mTabsIndicator: MagicIndicator? = null
    var mBottomContentLL: View? = null
    /**
     * Space left for the bottom content, computed after a mic layout resize. It stays 0 until
     * then, and the PK and guide-height listeners skip resizing while it is not positive.
     */
    var mMaxBottomContentHeight: Int = 0

    /**
     * Latest value from PermissionShareState.showLimitFlow. A null value counts as allowing
     * broadcasts in roomPublicScreenMsg handling, and it also lets retryShowLimitReq re-register.
     */
    var showLimitEntity: MuaShowLimitEntity? = null
    /**
     * Set only by the clearHistoryMsgEvent listener after a successful clear; its delayed callback
     * resets it.
     */
    var hasClearHistory: Boolean = false

    /**
     * Permits a single retry: it starts at 1, and retryShowLimitReq decrements it when it
     * re-registers the show-limit callback.
     */
    private var mRetryCountShowLimitReq: Int = 1

    /**
     * Latest compact public-screen settings. While its game-information mask is true,
     * roomPublicScreenMsg commands are not shown.
     */
    var mPublicScreenEntity: MuaCompactPublicScreenEntity? = null

    private var touTiaoViewRootVG: ViewGroup? = null

    private var mContinueSendGiftTv: TextView? = null
    private var mContinueSendGiftHandler: GiftComboCounter? = null
    /**
     * Lazy lookup: the first non-null findViewById result is cached, and a null result is looked
     * up again on the next call.
     */
    private fun getMContinueSendGiftTv(): TextView? {
        if (mContinueSendGiftTv != null) {
            return mContinueSendGiftTv
        }
        mContinueSendGiftTv =
            findViewById(R.id.tv_gift_send_continue) as TextView?
        return mContinueSendGiftTv
    }

    private fun getMNoTopUpUserGuideHolderV(): View? {
        if (mNoTopUpUserGuideHolderV != null) {
            return mNoTopUpUserGuideHolderV
        }
        mNoTopUpUserGuideHolderV =
            findViewById(R.id.v_no_top_up_user_guide_holder)
        return mNoTopUpUserGuideHolderV
    }

    /**
     * Runs only while no panel is bound. It looks the panel up in the activity's layout, so
     * mContext must be a MuaRoomMainActivity2 or the cast throws.
     */
    private fun initInputDialogView() {
        if (mInputMsgDialogView == null) {
            mInputMsgDialogView =
                (mContext as MuaRoomMainActivity2?)?.findViewById<MuaRoomInputDialogView>(R.id.mridv_input_view)
            mInputMsgDialogView?.init(mContext as FragmentActivity)
            mInputMsgDialogView?.listener = object : MuaRoomInputDialogView.MuaRoomInputDialogListener {
                override fun onHide() {
                    // The list adapter's hintShown follows whether the input panel is open: false
                    // on hide, true on show.
                    mMsgListFragment?.adapter?.hintShown = false
                }

                override fun onShow() {
                    mMsgListFragment?.adapter?.hintShown = true
                }

                override fun onAtUserCleared() {
                    // When the @ user is cleared, the online-user picker opens for this room. Its
                    // choice comes back through selectAtOnlineUsersResultEvent.
                    val dialog = MuaAtOnlineUsersSelectDialog()
                    dialog.arguments = Bundle().apply {
                        putLong("roomId", mRoomId)
                    }
                    (mContext as FragmentActivity?)?.supportFragmentManager?.let {
                        dialog.show(it, "MuaAtOnlineUsersSelectDialog")
                    }
                }
            }
            mInputMsgDialogView?.glideWith = mContext
        }
    }

    /**
     * Collects IM commands in the activity's lifecycleScope, so collection ends when that scope is
     * cancelled. Commands with null content, or whose targetId RoomEntryManager refuses, are
     * dropped. Only JSONObject content is then dispatched by its type string.
     */
    private fun initIMRegister() {
        (mContext as AppCompatActivity?)?.lifecycleScope?.launch {
            IMUtil.commandFlow.collect { commandMsg ->
                AppLogger.logInfo(
                    TAG,
                    "commandMsg type=" + commandMsg.type + "  content=" + commandMsg.content + " "
                )
                if (commandMsg.content == null) return@collect
                // When RoomEntryManager returns no instance, the target check is skipped and the
                // command is processed.
                RoomEntryManager.getInstance()?.let {
                    if (!it.canEnter(commandMsg.targetId)) {
                        AppLogger.logInfo(
                            TAG,
                            "mRoomID=" + RoomEventConfig.currentRoomId + "  targetId=" + commandMsg.targetId + " "
                        )
                        return@collect
                    }
                }
                // Content of any type other than JSONObject is ignored.
                when (commandMsg.content) {
                    is JSONObject -> {
                        val jsonObject = commandMsg.content as JSONObject
                        when (commandMsg.type) {
                            "roomPublicScreenMsg" -> {
                                try {
                                    // The message is shown only when all three hold: isOutReview
                                    // is true, show limits are unknown or allow broadcasts, and
                                    // the mask is off. For example, showLimitEntity null,
                                    // isOutReview true and mask false shows it; a non-null entity
                                    // with showBroadcast false hides it.
                                    val showRadio = SharedPrefsUtil.getInstance().isOutReview
                                    val showVersion =
                                        showLimitEntity == null || showLimitEntity?.showBroadcast == true
                                    val isMask = mPublicScreenEntity?.isGameInformationMaskTrue()
                                        ?: false
                                    AppLogger.logInfo(
                                        TAG,
                                        "mPublicScreenEntity=" + mPublicScreenEntity
                                    )
                                    // Called for every such command. It schedules a delayed
                                    // re-registration, which acts at most once and only while show
                                    // limits are still null.
                                    retryShowLimitReq()
                                    AppLogger.logInfo(
                                        TAG,
                                        "isVersionOutReview=$showRadio-isShowPublicScreenMsg=$showVersion-isMaskPublicScreenMsg=$isMask"
                                    )
                                    if (showRadio && showVersion && !isMask) {
                                        mMsgListFragment?.onReceiveMsg(
                                            jsonObject.getObject(
                                                "apiSimpleMsgRoom",
                                                MuaRoomMsg::class.java
                                            )
                                        )
                                    }
                                } catch (e: Exception) {
                                    // A parse failure is logged and that message is dropped;
                                    // collection goes on.
                                    AppLogger.logInfo("RoomPublicMsg", e.message)
                                }
                            }

                            "roomRichTextMsg" -> {
                                try {
                                    // Here the whole payload is deserialized as the message,
                                    // unlike the other cases, which unwrap apiSimpleMsgRoom.
                                    mMsgListFragment?.onReceiveMsg(
                                        jsonObject.toJavaObject(
                                            MuaRoomMsg::class.java
                                        )
                                    )
                                } catch (e: Exception) {
                                    AppLogger.logInfo("RoomPublicMsg", e.message)
                                }
                            }

                            "onSimpleMsgRoom" -> {
                                try {
                                    // Same unwrapping as roomPublicScreenMsg, but shown without
                                    // the review, show-limit or mask checks.
                                    mMsgListFragment?.onReceiveMsg(
                                        jsonObject.getObject(
                                            "apiSimpleMsgRoom",
                                            MuaRoomMsg::class.java
                                        )
                                    )
                                } catch (e: Exception) {
                                    AppLogger.logInfo("RoomPublicMsg", e.message)
                                }
                            }

                            //系统红包
                            "onMuaRedPacket" -> {
                                // runCatching discards any parse or display failure without
                                // logging it.
                                runCatching {
                                    onReceiveSysRedPacket(
                                        jsonObject.getObject(
                                            "MuaRedPacketList",
                                            MuaOneRedPacketEntity::class.java
                                        )
                                    )
                                }
                            }

                            "onUserNoticMsg" -> {
                                runCatching {
                                    // Shows the content string as a system message in the list.
                                    mMsgListFragment?.addSystemMsg(
                                        100,
                                        jsonObject.getString("content")
                                    )
                                }
                            }

                            "onClearMessage" -> {
                                // 刚清空历史消息后的 1 秒内忽略清屏指令
                                if (hasClearHistory) return@collect
                                // Clears the list, both caches and the room entity's history
                                // together.
                                clearPublishMsg()
                            }

                            "onSwitchRoomModeVo" -> {
                                runCatching {
                                    // screenPushContent becomes the shown content and
                                    // roomModeContent becomes commonDesc. Any exception, such as
                                    // one from a missing field, is logged by onFailure.
                                    val content =
                                        jsonObject.getJSONObject("SwitchRoomModeVo")
                                    val roomModeContent = content.getString("screenPushContent")
                                    val commonDesc = content.getString("roomModeContent")
                                    mMsgListFragment?.onReceiveMsg(MuaRoomMsg().apply {
                                        type = 1002
                                        this.content = roomModeContent
                                        this.commonDesc = commonDesc
                                    })
                                }.onFailure {
                                    AppLogger.logInfo(TAG, "switchRoomModes error=" + it.message)
                                }
                            }

                            else -> {}
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Clears every place messages are held here: the visible adapter, the fragment's cached
     * messages, the room entity's history list and the shared RoomMsgCache. Leaving one out could
     * let old messages reappear on a later refresh from that source.
     */
    fun clearPublishMsg() {
        mMsgListFragment?.clearAdapter()
        mMsgListFragment?.clearCacheMsgs()
        getMRoomEntity()?.let {
            it.historyMsgEntityRetArr?.clearMsgList()
        }
        RoomMsgCache.getInstance()?.clearCache()
    }

    fun onReceiveSysRedPacket(entity: MuaOneRedPacketEntity) {
        // A red packet is shown only when useScene is modeTwo and its roomId differs from
        // RoomEventConfig.currentRoomId.
        if (entity.useScene == ModeFlags.modeTwo && entity.roomId != RoomEventConfig.currentRoomId) {
            // Nothing is shown while the message-list fragment is null; the packet travels as a
            // list message carrying the entity.
            mMsgListFragment?.let {
                val msg = MuaRoomMsg()
                msg.type = 1001
                msg.redPacketEntity = entity
                it.onReceiveMsg(msg)
            }
        }
    }

    /**
     * Called once from init(), after the fragments and input panel exist, because most handlers
     * forward to them. Besides the RoomBundle listeners, it starts two shared-state collectors and
     * requests a public-screen refresh.
     */
    private fun initListener() {
        initIMRegister()
        RoomBundle.getInstance()
            .addListener(RoomEventConfig.backPressEvent) { mLoadingDialog?.dismiss() }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.voiceLiveEmojiEvent
        ) { args -> showRoomInputDialogView(args, 0, false) }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomAtInputEvent
        ) { args -> showRoomInputDialogView(args, 0, true) }
        //房间内礼物push
        RoomBundle.getInstance().addListener(RoomEventConfig.giftPushMsgEvent) { msg ->
            mGiftFlowFragment?.onReceiveMsg(msg as MuaRoomMsg?)
            mMsgListFragment?.onReceiveMsg(msg as MuaRoomMsg?)
        }

        RoomBundle.getInstance().addListener(
            RoomEventConfig.pkRootViewChangeEvent
        ) { pkSchedule ->
            mPkViewBean = pkSchedule as PkExpandMessage?

            if (mMaxBottomContentHeight <= 0) return@addListener
            val height = countBottomContentHeightWithOtherView()
            mBottomContentLL?.layoutParams?.height = height
            mBottomContentLL?.requestLayout()
            AppLogger.logInfo(TAG, "Mua_PK_Root_Visibility-height=$height")
            AppLogger.logInfo(
                TAG,
                "Mua_PK_Root_Visibility-mMaxBottomContentHeight=$mMaxBottomContentHeight"
            )
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomInfoEntityEvent
        ) {
            // Room info resets both fragments: old content is cleared before the new entity's
            // messages and gifts are applied.
            getMRoomEntity()?.let {
                mRoomId = it.roomId
                mRoomType = it.liveType
                AppLogger.logInfo(TAG, "RoomInfoEntity.noticeMsg:" + it.noticeMsg)
                AppLogger.logInfo(TAG, "RoomInfoEntity.notice:" + it.notice)
                AppLogger.logInfo(TAG, "mBottomContentLL:$mBottomContentLL")
                mMsgListFragment?.clearAdapter()
                mMsgListFragment?.refreshMsgList(it)

                mGiftFlowFragment?.clearAdapter()
                mGiftFlowFragment?.applyJoinRoomEntity(it)

            }
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.leaveRoomEvent
        ) { release() }
        // 清空房间历史消息
        RoomBundle.getInstance().addListener(
            RoomEventConfig.clearHistoryMsgEvent
        ) {
            // roomId falls back to 0 when no room entity is available. Status 1 is taken as
            // success; any other status shows the returned message as a toast.
            RoomApi.clearRoomHistoryMessage(mContext, getMRoomEntity()?.roomId ?: 0L) { status, msg, data ->
                if (status == 1) {
                    // 1 秒内忽略清屏指令
                    hasClearHistory = true
                    clearPublishMsg()
                    // The reset is posted on mRootRL, and after destroy() the callback returns
                    // without touching the flag.
                    mRootRL?.postDelayed({
                        if (hadDestroy) return@postDelayed
                        hasClearHistory = false
                    }, 1000)
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomMikeLayoutResizeEvent
        ) { args ->
            if (args != null) {
                AppLogger.logInfo(TAG, "height:$args")
                // The params object is read before the coroutine starts. The same instance is
                // given its new height and assigned back afterwards.
                val msgRLParams = mBottomContentLL?.layoutParams as RelativeLayout.LayoutParams?
                (mContext as LifecycleOwner).lifecycleScope.launch {
                    // 等待底部内容布局完成
                    var tabsVPBottom = mBottomContentLL?.bottom ?: 0
                    // A bottom edge of 0 means the view has not been laid out yet, so the loop
                    // checks again every 20 ms before measuring.
                    while (tabsVPBottom == 0) {
                        delay(20)
                        tabsVPBottom = mBottomContentLL?.bottom ?: 0
                    }
                    AppLogger.logInfo(TAG, "Mua_RoomMikeLayoutResize  dealPartyRoomGiftFlow start it:$args tabsVPBottom:$tabsVPBottom")
                    // Available height is the bottom edge, minus the tab indicator height (sw_22dp
                    // when there is no indicator), minus the mic layout height sent with the
                    // event, which must be an Int. For example, a bottom of 1600, indicator 60 and
                    // args 900 gives 640.
                    mMaxBottomContentHeight =  tabsVPBottom - (mTabsIndicator?.height ?: ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_22dp)) - (args as Int)
                    AppLogger.logInfo(TAG, "Mua_RoomMikeLayoutResize tabsVPBottom: $tabsVPBottom mMaxBottomContentHeight:$mMaxBottomContentHeight")
                    msgRLParams?.height = countBottomContentHeightWithOtherView()
                    mBottomContentLL?.layoutParams = msgRLParams
                    // The root is made visible once the bottom area has a computed height.
                    mRootRL?.visibility = View.VISIBLE
                }
            }
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.noTopUpUserGuideViewVisibilityEvent) {
            // The new value is compared before the Int cast, so a repeated height does nothing.
            if (it == mNoTopUpUserGuideHeight) return@addListener
            mNoTopUpUserGuideHeight = it as Int
            if (mMaxBottomContentHeight <= 0) return@addListener
            val height = countBottomContentHeightWithOtherView()
            mBottomContentLL?.layoutParams?.height = height
            mBottomContentLL?.requestLayout()
            AppLogger.logInfo(TAG, "mNoTopUpUserGuideHeight=$mNoTopUpUserGuideHeight")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.roomChatInputPicEvent) {
            // Only list payloads are handled; the cast assumes the items are Files.
            if (it is ArrayList<*>) {
                mInputMsgDialogView?.hide()
                sendChatPicMsg(it as ArrayList<File>)
            }
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.selectAtOnlineUsersResultEvent) {
            // Results from a picker opened for another room are ignored.
            if (it is AtOnlineUsersSelectResult && it.roomId == getMRoomEntity()?.roomId) {
                mInputMsgDialogView?.apply {
                    updateAtUsers(it.userList as MutableList<MuaRoomUserBaseEntity>)
                }
            }
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.selectAtOnlineUsersDialogDismissEvent) {
            mInputMsgDialogView?.requestInputFocus()
        }
        // 监听展示限制
        lifeCycleOwer().lifecycleScope.launch {
            PermissionShareState.showLimitFlow.collect {
                // Every emission replaces showLimitEntity, including a null one, which the IM
                // handler treats as unknown.
                showLimitEntity = it
            }
        }
        // 监听上屏消息配置
        lifeCycleOwer().lifecycleScope.launch {
            VoiceLiveShareState.instance.compactPublicScreenFlow.collect {
                AppLogger.logErrorTagged(TAG, "更新compactPublicScreen:${it}")
                mPublicScreenEntity = it
                SmallVoiceLiveDialog.getInstance().setPublicScreenEntity(it)
            }
        }
        // The refreshed settings reach mPublicScreenEntity and SmallVoiceLiveDialog through the
        // collector above.
        VoiceLiveShareState.instance.refreshCompactPublicScreen()
    }

    /**
     * As a side effect it first resizes the guide holder view to mNoTopUpUserGuideHeight. It
     * starts from mMaxBottomContentHeight and, for templates that allow the gift panel, subtracts
     * the PK view's marginTop + height unless its visibility is 8 (View.GONE). For example, max
     * 640 with a visible PK of margin 20 and height 200 gives 420; a GONE PK leaves 640.
     */
    private fun countBottomContentHeightWithOtherView(): Int {
        getMNoTopUpUserGuideHolderV()?.apply {
            layoutParams?.apply {
                height = mNoTopUpUserGuideHeight
            }
        }

        var bottomContentHeight = mMaxBottomContentHeight

        // Template 0 is used when there is no room entity.
        if (RoomTemplate.allowsGiftPanel(getMRoomEntity()?.roomTemplate ?: 0)) {
            mPkViewBean?.apply {
                val pkSchedulesIsEnd = (visibility == 8)
                // PK 顶部/底部布局高度
                val pkSchedulesHeight = marginTop + height
                if (!pkSchedulesIsEnd) {
                    bottomContentHeight -= pkSchedulesHeight
                }
            }
        }
        return bottomContentHeight
    }

    /**
     * Page order is fixed: index 0 is messages, 1 is radio and 2 is gift flow. onPageSelected
     * treats index 1 as the radio page, and the titles in initTabsView follow the same order. The
     * radio fragment is force-unwrapped, so this needs a radio provider.
     */
    private fun initTabPagesView() {
        AppLogger.logInfo(TAG, "initTabPagesView")
        mMsgListFragment = MuaPublicMsgListFragment()
        val touTiaoFragment = AdProviderHolder.getRadioProvider()?.createRoomRadioListFragment(mContext)!!
        mGiftFlowFragment = MuaGiftFlowFragment()
        val fragmentList = arrayListOf<Fragment>(mMsgListFragment!!,
            touTiaoFragment,
            mGiftFlowFragment!!
        )
        // With three pages, a limit of 2 keeps every page alive from any position, so each
        // fragment goes on receiving messages when it is not showing.
        mTabsVP?.offscreenPageLimit = 2
        mTabsVP?.adapter = (MuaBaseFragmentAdapter(
            (mContext as FragmentActivity?)?.supportFragmentManager,
            fragmentList
        ).apply {
            setForceReload(true);
        })

        // 绑定头条视图
        AdProviderHolder.getRadioProvider()?.attachRadioFragment(touTiaoFragment, mTouTiaoView, touTiaoViewRootVG)
    }

    /**
     * Looks up the pager and binds the indicator to it, so it must run before initTabPagesView
     * sets the adapter. Both non-null casts throw if the views are missing from the layout.
     */
    private fun initTabsView() {

        mTabsIndicator = findViewById(R.id.mi_tabs) as MagicIndicator
        mTabsVP = findViewById(R.id.vp_tab_pages) as ViewPager

        val navigatorConfig = NavigatorConfig()
        navigatorConfig.setPadding(8f, 0f, 8f, 3f)
        navigatorConfig.setIndicatorSize(13f, 13f)
        val selected = Typeface.DEFAULT_BOLD
        navigatorConfig.setTypefaces(selected, selected)
        navigatorConfig.setColors(
            com.garvolio.framework.R.color.color_60white,
            com.garvolio.framework.R.color.color_100white
        )
        navigatorConfig.setTabSpacing(0, 8, 3)
        navigatorConfig.setIndicatorDrawable(com.garvolio.views.R.drawable.mua_icon_room_tab_indicator)

        val navigator = MagicNavigator(mContext)
        navigator.setTitlesFromIds(
            com.garvolio.resource.R.string.room,
            com.garvolio.resource.R.string.radio,
            com.garvolio.resource.R.string.gift
        )
        navigator.setIndicatorInfo(navigatorConfig)
        navigator.bindAdapter()
        navigator.setViewPager(mTabsVP)

        mTabsIndicator?.setNavigator(navigator)
        mTabsIndicator?.let { ViewPagerHelper.bind(it, mTabsVP) }
        mTabsVP?.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                AppLogger.logInfo(TAG,"onPageSelected position:$position")
                // Every page change reports whether the radio page is showing, and selecting that
                // page also records a page-view event.
                val isRadioTabIndex = position == 1
                // 通知应用头条是否在显示中
                RoomBundle.getInstance().sendMessage(RoomEventConfig.publicScreenChangeEvent,isRadioTabIndex)
                // 显示头条Tab，事件埋点
                if(isRadioTabIndex) {
                    EmbeddingPageIds.broadcastView()
                }
            }
        })
    }

    /**
     * Creates the radio view with the sw_110dp height, starts it as GONE, and adds it at full
     * width and wrapped height to fl_tou_tiao_root.
     */
    private fun initTouTiaoView() {
        touTiaoViewRootVG = findViewById(R.id.fl_tou_tiao_root) as ViewGroup?
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val existingViewHeight = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_110dp)
        mTouTiaoView = AdProviderHolder.getRadioProvider()?.createRadioView(mContext, existingViewHeight)
        mTouTiaoView?.visibility = View.GONE
        mTouTiaoView?.setPadding(0, ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(7), ScreenUtils.dpToPx(8))
        touTiaoViewRootVG?.addView(mTouTiaoView, layoutParams)
    }

    // 随机延时后重试获取展示限制
    fun retryShowLimitReq() {
        // The delay is a whole number of seconds from 1 to 19, because the upper bound of
        // Random.nextInt is exclusive. The check runs when the delay ends, so a show-limit value
        // that arrives in the meantime stops the retry.
        mRootRL?.postDelayed({
            if (hadDestroy) return@postDelayed
            if (showLimitEntity == null && mRetryCountShowLimitReq > 0) {
                mRetryCountShowLimitReq--
                PermissionShareState.registerShowLimitCallback()
            }
        }, Random.nextInt(1, 20) * 1000L)
    }

    /**
     * Order matters: the component is attached before views are looked up, tabs and the radio view
     * come before the pages, and listeners come last so their handlers find the fragments and the
     * input panel.
     */
    @SuppressLint("WrongConstant")
    override fun init() {
        addToParent()
        mRootRL = findViewById(R.id.rl_root) as ViewGroup?
        mBottomContentLL = findViewById(R.id.ll_bottom_content)
        initTabsView()
        initTouTiaoView()
        initTabPagesView()
        initInputDialogView()
        initListener()
        // The combo counter is created with the continue-send text view from the cached lookup.
        mContinueSendGiftHandler = GiftComboCounter(getMContinueSendGiftTv())
        mContinueSendGiftHandler?.bind()
    }

    private var mInputMsgDialogView: MuaRoomInputDialogView? = null

    /**
     * args is cast to a room user, and null means no @ target. The message-list adapter is
     * refreshed after the panel is shown.
     */
    private fun showRoomInputDialogView(args: Any?, curEmojiType: Int, showKeypad : Boolean) {
        mInputMsgDialogView?.apply {
            setAtUser(mRoomId, args as MuaRoomUserBaseEntity?, mRoomType)
            this.curEmojiType = curEmojiType
            showInputWhenShow = showKeypad
            show()
        }
        mMsgListFragment?.refreshAdapter()
    }

    /**
     * Re-reads joinRoomEntity from the activity on every call, so it follows changes there; for
     * other contexts it returns the last cached value.
     */
    private fun getMRoomEntity(): MuaJoinRoomEntity? {
        if (mContext is MuaRoomMainActivity2) {
            mRoomEntity = (mContext as MuaRoomMainActivity2).joinRoomEntity
        }
        return mRoomEntity
    }

    /**
     * Writes back only non-null entities, and only when the context is a MuaRoomMainActivity2.
     */
    private fun setMRoomEntity(mRoomEntity: MuaJoinRoomEntity?) {
        if (mContext is MuaRoomMainActivity2) {
            if (mRoomEntity != null) {
                (mContext as MuaRoomMainActivity2).joinRoomEntity = mRoomEntity
            }
        }
    }

    override fun getLayoutId() = LAYOUT_RES

    override fun getLayoutView(): View? {
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    /**
     * Run on leaveRoomEvent. It clears the gift page and detaches the component; the message-list
     * fragment is not cleared here.
     */
    private fun release() {
        // The shared message cache survives leaving only while the room is minimized.
        if (!RoomEventConfig.isRoomMinimized) {
            RoomMsgCache.getInstance().reset()
        }
        mGiftFlowFragment?.clearAdapter()
        removeFromParent()
    }

    /**
     * Shows a loading dialog and uploads the files through AliYunOssUploader. For each non-empty
     * URL it emits, the URL is sent with RoomMessageSender.sendAtMessage. An empty path instead
     * dismisses the dialog and shows the upload-failure toast.
     */
    private fun sendChatPicMsg(imagePaths: List<File>) {
        if (hadDestroy) return
        if (imagePaths.isEmpty()) return
        //显示ProgressDialog
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFactory.createLoadingDialog(mContext, true, true)
        }
        mLoadingDialog?.show()
        try {
            // Only the first file's existence is logged; indexing is fine because an empty list
            // returned above.
            AppLogger.logInfo(TAG, "sendChatPicMsg-file=" + imagePaths[0].exists())
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "e=" + e.message)
        }
        lifeCycleOwer()?.lifecycleScope?.launch {
            AliYunOssUploader.uploadFilesJoinedNoCallback(imagePaths,
                MuaUploadParams(107, UploadState.getStateIdle()))
                .collect {
                    AppLogger.logInfo(TAG, "sendChatPicMsg-imgUrl=" + it)
                    if (ImageUtils.isNullOrEmptyPath(it)) {
                        mLoadingDialog?.dismiss()
                        ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.im_upload_picture_fail))

                    } else {
                        mLoadingDialog?.dismiss()
                        if (it == null) return@collect
                        RoomMessageSender.sendAtMessage(it, mRoomType, mRoomId, "",mLoadingDialog)
                    }
                }
        }
    }

    companion object {
        /**
         * The layout returned by getLayoutId.
         */
        val LAYOUT_RES = R.layout.mua_layout_room_public_message
        //业务相关-what
        val WHAT_CONTINUE_SEND_GIFT = 100 * 1024
    }
}
