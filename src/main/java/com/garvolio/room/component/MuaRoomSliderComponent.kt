/*
 * Runs the in-room side panel: a four-column grid of tools chosen by the user's role, above a
 * bottom list that joins "fun play" entries with recommended rooms. RoomBundle events and IM
 * commands change shared room state and call refreshView. refreshView rebuilds the tools at once
 * and starts several requests whose callbacks store results in fields and call the debounced
 * updateBottomView. updateBottomViewInternal edits the bottom adapter's list in place and ends the
 * pull-to-refresh only after both the fun play and the recommendation requests report done. init
 * must run initWidget before initListener, and the first roomInfoEntityEvent attaches the view and
 * wires the bottom list before any refresh.
 */
package com.garvolio.room.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.room.RoomTemplate
import callback.OnItemClickListener
import com.alibaba.fastjson.JSON
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.muacommon.model.MuaRoomType
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.pk.entity.MuaPkConfigEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.adpater.RoomSliderAdapter
import com.garvolio.room.adpater.RoomToolsAdapter
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaRoomMoreDialog.ToolId
import com.garvolio.roomboard.RedPacketApi
import com.garvolio.roomboard.RoomApi
import com.garvolio.roomboard.entity.RedRuleEntity
import com.garvolio.roomboard.modelvo.MuaRoomGameplayVo
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import messaging.MessageListener
import pk.PkApi
import slider.RoomSliderItem
import ui.Destroyable
import ui.WidgetInitializer
import com.garvolio.framework.R as FrameworkR
import com.garvolio.resource.R as ResourceR
import com.garvolio.roomcommon.R as RoomCommonR

/**
 * 房间侧滑栏组件
 * 包含游玩内容和工具内容
 */
class MuaRoomSliderComponent(mContext: Context?, parent: ViewGroup?) :
    BaseViewHolder(mContext, parent), WidgetInitializer, Destroyable {

    // region Fields

    internal val TAG = "MuaRoomSliderComponent"

    // 数据相关
    private var roomEntity: MuaJoinRoomEntity? = null
    /**
     * Read by updateFunPlayView: a non-null spaceshipRoomStatusVo, sellaTroRoomStatusVo or
     * battleRoomVo is one of the conditions for showing the dreamy journey, steal hat or team
     * fight entry.
     */
    internal var gameplayVo: MuaRoomGameplayVo? = null

    // 最后更新时间，用于防抖
    var lastUpdateTime: Long = 0
    /**
     * Holds the delayed redraw that updateBottomView schedules inside the debounce window; it is
     * cancelled before a new one is scheduled, so at most one is pending.
     */
    private var updateBottomJob: Job? = null

    /**
     * Set from the connect-mic application count (true when above 0) and cleared when the audience
     * mic popup is dismissed; copied into the mike rank tool's redPoint by updateToolsView and
     * updateMikeRankView.
     */
    private var showMikeRankRedPoint = false
    /**
     * Copied into the cross link entry's redPoint when the fun play list is built; clicking that
     * entry sets it back to false.
     */
    internal var showCrossRoomRedPoint = false
    /**
     * A value of 1 gives the cross link entry status 2; resetData sets it back to 0 on every
     * roomInfoEntityEvent.
     */
    internal var mCurrentCrossLink = 0

    // 数据
    private var recommendRoomList: List<RoomSliderItem>? = null
    /**
     * Gives the PK entry its title and open state. It becomes null after a failed getPkConfig,
     * which shows status 0 and sends a click to the open-PK branch of updatePkStatus.
     */
    private var pkConfigEntity: MuaPkConfigEntity? = null

    // 视图 (使用 findViewById)
    private var rootFL: FrameLayout? = null
    /**
     * Assigned only in initBottomView from the bottom RecyclerView's parent, so it stays null
     * until then, and every ?. call on it before that does nothing.
     */
    private var refreshSRL: SmartRefreshLayout? = null
    private var toolsRV: RecyclerView? = null
    private var bottomRV: RecyclerView? = null
    /**
     * Shows the loading, network-error or hidden state in place of the bottom list.
     */
    private var holderView: MuaHolderView? = null
    /**
     * Setting this ViewStub to VISIBLE inflates its layout; initBottomView does this before it
     * looks up the bottom RecyclerView.
     */
    private var recommendRoomListVS: ViewStub? = null

    // Adapter
    private var toolsAdapter: RoomToolsAdapter? = null
    /**
     * Its data list is edited in place. Positions 0 and 1 hold the fun play header and group when
     * there are entries, then the recommendation header, then the recommendation items or an empty
     * placeholder.
     */
    private var bottomAdapter: RoomSliderAdapter? = null

    // 状态标志
    private val isRefreshRecommend: AtomicBoolean = AtomicBoolean(true)
    private var hasPkPermission = false
    private var hasRedSendPermission = false
    /**
     * Both finish flags must be true before updateBottomViewInternal ends refresh and load-more
     * and picks between the list and the error view.
     */
    private var isFinishFunPlayReq = false
    private var isFinishRecommendRoomReq = false
    /**
     * getBottomData resets both codes to -999 before each round. Only recommendRoomHttpCode is
     * read later, where a value of exactly -99 passes false to showNetworkError.
     */
    private var funPlayHttpCode = 0
    private var recommendRoomHttpCode = 0

    // endregion

    override fun getLayoutId(): Int = LAYOUT_RES

    override fun getLayoutView(): View? = RoomJoinAsyncProject.getComponentView(mContext, this)

    /**
     * initWidget must come first, because initListener attaches click listeners through
     * toolsAdapter?. and bottomAdapter?.; if the order were reversed, no item listeners would be
     * set and no error would be raised.
     */
    override fun init() {
        initWidget()
        initListener()
    }

    // region WidgetInitializer


    override fun initWidget() {
        // Only the tools grid is wired here. The bottom RecyclerView gets its adapter later, in
        // initBottomView.
        initToolsView()
        bottomAdapter = RoomSliderAdapter(mContext)
    }

    /**
     * Looks the view up once and caches it; getBottomRV, getHolderView, getRecommendRoomListVS and
     * getToolsRV follow the same pattern.
     */
    private fun getRootFL(): FrameLayout? {
        if (rootFL != null) return rootFL
        rootFL = findViewById(R.id.fl_root) as FrameLayout?
        return rootFL
    }

    override fun initListener() {
        getRootFL()?.let { flRoot ->
            ViewUtils.setClickListener(flRoot) { /* Prevent click event penetration */ }
        }

        // These room-wide events keep the panel in step with the room; most of them end in
        // refreshView or change a red-point flag.
        with(RoomBundle.getInstance()) {
            // Each time the panel opens, the tools are rebuilt and all bottom requests are sent
            // again, but only once the room entity is known.
            addListener(RoomEventConfig.sliderOpenEvent) {
                if (getRoomEntity() != null) refreshView()
            }
            // On the first room info event the content view has no parent, so it is attached and
            // the bottom list is wired. Later events skip this, which keeps initBottomView from
            // adding a second item decoration and second listeners.
            addListener(RoomEventConfig.roomInfoEntityEvent) {
                if (mContentView.parent == null) {
                    addToParent()
                    initBottomView()
                }
                // Cross link state is cleared before the refresh so the entry's status is worked
                // out again from fresh data.
                resetData()
                refreshView()
            }
            addListener(RoomEventConfig.roomRoleChangeEvent) { refreshView() }

            // Only the entity's type fields change here and nothing is redrawn; the lock tool
            // picks up the new roomType on the next updateToolsView.
            addListener(RoomEventConfig.updateRoomTypeEvent, object : MessageListener {
                override fun onMessage(data: Any?) {
                    if (data != null && data is MuaRoomType) {
                        getRoomEntity()?.roomType = data.roomType
                        getRoomEntity()?.roomTypeVal = data.roomTypeVal
                        getRoomEntity()?.roomTypeName = data.roomName
                    }
                }
            })

            // 房间模板切换监听
            addListener(RoomEventConfig.roomTemplateChangeEvent) { data ->
                if (data is MuaSwitchRoomModeVo) {
                    // A template switch closes the panel; its content is rebuilt when
                    // sliderOpenEvent fires again.
                    AppLogger.logInfo(TAG, "房间模板切换:${data.roomTemplate}")
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                }
            }

            // The payload is cast to Int, so any other type throws. For example, 3 pending
            // applications turn the red point on and 0 turn it off; only the mike rank row is
            // redrawn.
            addListener(RoomEventConfig.audienceApplyConnectMicEvent) { data ->
                showMikeRankRedPoint = (data as Int) > 0
                updateMikeRankView()
            }

            addListener(RoomEventConfig.audienceMicPopupDismissEvent) {
                showMikeRankRedPoint = false
                updateMikeRankView()
            }
        }

        // Retry runs the whole round of bottom requests again, not just the one that failed.
        getHolderView()?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                getBottomData()
            }
        })

        // After any branch except mute, the when falls through to closeSliderEvent. Mute returns
        // early, so the panel stays open and only the icon changes.
        toolsAdapter?.setOnItemClickListener(object : OnItemClickListener<RoomSliderItem> {
            override fun onItemClick(position: Int, item: RoomSliderItem?) {
                item?.let {
                    when (it.id) {
                        ToolId.ID_MUTE.id -> {
                            AppLogger.logInfo("MuaRoomMoreDialog", "more mute sRoomMuteRemoteAudio:${RoomEventConfig.isRoomAudioMuted}")
                            // RoomEventConfig.isRoomAudioMuted holds the mute state for this toggle: true
                            // after all play streams are muted, and the icon follows it, as in
                            // updateToolsView.
                            if (RoomEventConfig.isRoomAudioMuted) {
                                it.icon = R.drawable.mua_icon_voice_open
                                ZegoEngineManager.instance.muteAllPlayStreamAudio(false)
                                RoomEventConfig.isRoomAudioMuted = false
                            } else {
                                it.icon = RoomCommonR.drawable.mua_icon_voice_dialo_close
                                ZegoEngineManager.instance.muteAllPlayStreamAudio(true)
                                RoomEventConfig.isRoomAudioMuted = true
                            }
                            toolsAdapter?.notifyDataChanged()
                            return
                        }
                        ToolId.ID_PASSWORD.id -> {
                            AppLogger.logInfo("MuaRoomMoreDialog", "more lock roomType:${getRoomEntity()?.roomType}")
                            // A roomType of 1 sends clearPwdEvent. Any other value, or a missing
                            // entity, sends setPasswordEvent.
                            if (getRoomEntity() != null && getRoomEntity()?.roomType == 1) {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.clearPwdEvent, null)
                            } else {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.setPasswordEvent, null)
                            }
                        }
                        ToolId.ID_GIFTDETAIL.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.giftDetailEvent, null)
                        }
                        ToolId.ID_COMPACT_PUBLIC_SCREEN.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.compactPublicScreenEvent, null)
                        }
                        ToolId.ID_SPECIAL_EFFECT_MASK.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.specialEffectMaskEvent, null)
                        }
                        ToolId.ID_ROOMBG.id -> {
                            VoiceLiveRouter.INSTANCE.openRoomBackground(null, RoomEventConfig.currentRoomId)
                        }
                        ToolId.ID_ROOMSET.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomSetEvent, null)
                        }
                        ToolId.ID_INVITE_AND_GIVE_GIFTS.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.showInviteAndGiveGiftsEvent, null)
                        }
                        ToolId.ID_MIKE_RANK.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.clickMikeRankEvent, null)
                        }
                        ToolId.ID_ROOM_LOG.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.showRoomLogEvent, null)
                        }
                        ToolId.ID_CLEAR_PUBLISH_SCREEN.id -> {
                            // This branch only shows the confirmation dialog; what happens on
                            // confirm is up to MuaRoomSliderClearHistoryDialogListener, and the
                            // panel closes right after the dialog appears.
                            DialogTipUtils.showTipDialog(
                                mContext,
                                StringUtils.getStringRes(ResourceR.string.clear_publish_screen),
                                StringUtils.getStringRes(ResourceR.string.content_clear_publish_screen_msg),
                                StringUtils.getStringRes(ResourceR.string.cancel_clear_heart),
                                StringUtils.getStringRes(ResourceR.string.app_nomal_confirm),
                                MuaRoomSliderClearHistoryDialogListener()
                            )
                        }
                        ToolId.ID_CLEARHEART.id -> {
                            DialogTipUtils.showTipDialog(
                                mContext,
                                StringUtils.getStringRes(ResourceR.string.title_clear_heart),
                                StringUtils.getStringRes(ResourceR.string.content_clear_heart),
                                StringUtils.getStringRes(ResourceR.string.cancel_clear_heart),
                                StringUtils.getStringRes(ResourceR.string.app_nomal_confirm),
                                MuaRoomSliderOnlineUserDialogListener()
                            )
                        }
                        ToolId.ID_WELCOME_SET.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.showSetWelcomeEvent, null)
                        }
                    }
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                }
            }
        })

        // Unlike the tools grid, each branch here closes the panel itself. The PK branch leaves
        // closing to updatePkStatus, which closes on its own paths.
        bottomAdapter?.funPlayItemListener = object : OnItemClickListener<RoomSliderItem> {
            override fun onItemClick(position: Int, bean: RoomSliderItem) {
                when (bean.id) {
                    ToolId.ID_REDPACKET.id -> {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketAddEvent, null)
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                    }
                    ToolId.ID_ROOMPK.id -> updatePkStatus()
                    ToolId.ID_CROSS_LINKING_ROOM.id -> {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.openCrossRoomLinkEvent, RoomEventConfig.crossRoomMicSwitch)
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                        // Only the flag is cleared here; the red point disappears the next time
                        // updateFunPlayView builds the entry.
                        showCrossRoomRedPoint = false
                    }

                    // closeSliderEvent is sent right after updateDreamyJourneyStatus, so the panel
                    // closes while any confirmation dialog from it is still showing.
                    ToolId.ID_DREAMY_JOURNEY.id -> {
                        updateDreamyJourneyStatus()
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                    }
                    ToolId.ID_STEAL_HAT.id -> {
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.openStealHatEvent, null)
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                    }
                    ToolId.ID_TEAM_FIGHT.id -> {
                        // teamFightStatus 1 is read as "team fight running", the same test that
                        // sets the entry's status in updateFunPlayView.
                        if (RoomEventConfig.teamFightStatus == 1) {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.closeTeamFightEvent, null)
                        } else {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.openTeamFightEvent, null)
                        }
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                    }
                }
            }
        }

        // A room click closes the panel first and then enters the room; an item with no
        // recommendEntity only closes the panel.
        bottomAdapter?.listener = object : RoomSliderAdapter.RoomSliderListener {
            override fun onRoomClick(position: Int, item: RoomSliderItem) {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                item.recommendEntity?.let { entity ->
                    VoiceLiveRouter.INSTANCE.enterRoom(mContext, entity.roomId, ErrorCodes.ErrorType.roomRecommendSource(), 0L, false, false, false, 0L)
                }
            }

            // "More" sets refresh mode, so the new response replaces the shown recommendations
            // instead of being added after them.
            override fun onMoreClick() {
                isRefreshRecommend.set(true)
                getRoomRecommendList()
            }
        }

        // Collection runs in the owner's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed.
        lifeCycleOwer().lifecycleScope.launch {
            IMUtil.commandFlow.collect(MuaRoomSliderCommandCollector(this@MuaRoomSliderComponent))
        }
    }




    // endregion

    // region Bottom View Management

    private fun initBottomView() {
        getRecommendRoomListVS()?.visibility = View.VISIBLE
        getBottomRV()?.apply {
            // With no item animator, the whole-list notifyDataSetChanged calls in
            // updateBottomViewInternal redraw without animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager2(mContext)
            adapter = bottomAdapter
            addItemDecoration(IntSpacingItemDecoration(0))
        }

        // The cast gives null when the RecyclerView is missing, but it throws ClassCastException
        // if the parent is any other view type.
        refreshSRL = getBottomRV()?.parent as SmartRefreshLayout?
        refreshSRL?.setOnRefreshListener { getBottomData() }
        // Load-more sets append mode, so the next page is added after the existing
        // recommendations.
        refreshSRL?.setOnLoadMoreListener {
            isRefreshRecommend.set(false)
            getRoomRecommendList()
        }
        // Loading stays visible until updateBottomViewInternal sees both finish flags set.
        getHolderView()?.showLoading()
    }

    private fun getBottomRV(): RecyclerView? {
        if (bottomRV != null) return bottomRV
        bottomRV = findViewById(R.id.rv_bottom) as RecyclerView?
        return bottomRV
    }

    private fun getHolderView(): MuaHolderView? {
        if (holderView != null) return holderView
        holderView = findViewById(R.id.mhv_holder) as MuaHolderView?
        return holderView
    }

    private fun getRecommendRoomListVS(): ViewStub? {
        if (recommendRoomListVS != null) return recommendRoomListVS
        recommendRoomListVS = findViewById(R.id.vs_recommend_room_list) as ViewStub?
        return recommendRoomListVS
    }

    // endregion

    // region Tools View Management

    private fun initToolsView() {
        toolsAdapter = RoomToolsAdapter(mContext)
        getToolsRV()?.apply {
            itemAnimator = null
            // With four columns, an owner seeing 13 tools gets rows of 4, 4, 4 and 1.
            layoutManager = GridLayoutManager2(mContext, 4)
            adapter = toolsAdapter
            addItemDecoration(IntSpacingItemDecoration(0, FrameworkR.dimen.sw_7dp, 0, FrameworkR.dimen.sw_3dp))
        }
    }

    private fun getToolsRV(): RecyclerView? {
        if (toolsRV != null) return toolsRV
        toolsRV = findViewById(R.id.rv_tools) as RecyclerView?
        return toolsRV
    }

    // endregion

    // region Data Operations

    private fun getBottomData() {
        // -999 marks "no response yet" for this round.
        funPlayHttpCode = -999
        recommendRoomHttpCode = -999
        isRefreshRecommend.set(true)
        // This cancel call runs before the four new requests are sent.
        HttpCanceler.cancel(mContext)
        // The four requests run at the same time and their callbacks may arrive in any order; each
        // one that finishes calls updateBottomView, and the debounce merges bursts of them.
        getRedPacketPermission()
        getRoomGameplayVo()
        getPkPermission()
        getRoomRecommendList()
    }

    /**
     * When hosted in MuaRoomMainActivity2, the activity's joinRoomEntity is read again on every
     * call and cached. In any other context the cached field is returned, and nothing in this
     * class assigns it, so it stays null.
     */
    private fun getRoomEntity(): MuaJoinRoomEntity? {
        (mContext as? MuaRoomMainActivity2)?.let { roomEntity = it.joinRoomEntity }
        return roomEntity
    }

    /**
     * Writes only to the activity's entity, not to the cached field; a null entity or a different
     * host context is ignored.
     */
    private fun setRoomEntity(roomEntity: MuaJoinRoomEntity?) {
        if (mContext is MuaRoomMainActivity2 && roomEntity != null) {
            (mContext as MuaRoomMainActivity2).joinRoomEntity = roomEntity
        }
    }

    private fun resetData() {
        // Only cross link state is reset; all other flags carry over into the next refresh.
        mCurrentCrossLink = 0
    }

    // endregion

    // region Update Logic

    private fun refreshView() {
        // Tools are rebuilt at once, while the bottom list changes later as responses arrive.
        updateToolsView()
        getBottomData()
    }

    /**
     * Updates the unified bottom view (Fun Play + Recommendations)
     *
     * @param debounceMs Debounce interval in milliseconds, defaults to 500ms
     */
    internal fun updateBottomView(debounceMs: Long = 500) {
        // lastUpdateTime starts at 0, so the first call is always immediate. Example: last update
        // at 1000 ms and a call at 1600 ms give 600, which is at least 500, so the redraw runs now
        // and 1600 is recorded.
        val currentTime = System.currentTimeMillis()
        val timeSinceLastUpdate = currentTime - lastUpdateTime

        if (timeSinceLastUpdate >= debounceMs) {
            updateBottomViewInternal()
            lastUpdateTime = currentTime
        } else {
            updateBottomJob?.cancel()
            // Inside the debounce window any pending update is cancelled and a new one is
            // scheduled, so a burst of responses produces only one delayed redraw. Example: last
            // update at 1000 ms, call at 1300 ms, so timeSinceLastUpdate is 300, below 500, and
            // updateBottomViewAfterDelay gets 500 and 300.
            updateBottomJob = lifeCycleOwer().lifecycleScope.launch {
                this@MuaRoomSliderComponent.updateBottomViewAfterDelay(debounceMs, timeSinceLastUpdate)
            }
        }
    }

    /**
     * Internal bottom view update without debouncing
     */
    internal fun updateBottomViewInternal() {
        // Any exception is logged and swallowed, which can leave the adapter list partly updated
        // until the next redraw.
        try {
            updateFunPlayView()
            // Fun play goes first because updateRecommendRoomView places its items after the fun
            // play group when that group exists.
            updateRecommendRoomView()
            bottomAdapter?.notifyDataSetChanged()

            val list = bottomAdapter?.data
            // Until both requests report done, the refresh and load-more indicators keep running
            // and the holder view keeps its current state.
            if (isFinishFunPlayReq && isFinishRecommendRoomReq) {
                refreshSRL?.finishRefresh()
                refreshSRL?.finishLoadMore()

                // An empty list hides the refresh layout and shows the error view; only a
                // recommendRoomHttpCode of exactly -99 passes false to it.
                if ((list?.size ?: 0) == 0) {
                    refreshSRL?.visibility = View.GONE
                    getHolderView()?.showNetworkError(recommendRoomHttpCode != -99)
                } else {
                    refreshSRL?.visibility = View.VISIBLE
                    getHolderView()?.hide()
                }
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    private fun updateDreamyJourneyStatus() {
        // dreamyJourneyStatus 1 is read as "journey running", so this branch asks before switching it
        // off; the entry's status uses the same test.
        if (RoomEventConfig.dreamyJourneyStatus == 1) {
            // Confirming in this dialog calls controlDreamyJourney(false); cancelling does
            // nothing.
            val confirmMsg = StringUtils.getStringRes(ResourceR.string.confirm_close_dreamy_journey)
            val confirmDialog = mContext?.let { CancelConfirmDialog(it) }
            confirmDialog?.setTitle(confirmMsg)
            confirmDialog?.setListener(object : CancelConfirmDialog.ActionListener {
                override fun onConfirm() {
                    controlDreamyJourney(false)
                }

                override fun onCancel() {
                    // nothing
                }
            })
            confirmDialog?.show()
        } else {
            // The preference is read with a default of false, so the start dialog with its "do not
            // remind" box appears until the flag is stored as true, after which the journey starts
            // without a prompt.
            val status = SharedPrefsUtil.getInstance().get("not_tip_again_start_dreamy_journey", false) as Boolean
            if (!status) {
                val confirmDialog2 = CancelConfirmDialog(mContext)
                mContext?.getString(ResourceR.string.dreamy_journey_start_tip)?.let { confirmDialog2.setTitleText(it) }
                confirmDialog2.showNotTipAgain()
                confirmDialog2.setCheckedAndRefresh(false)
                // What happens on confirm and with the checkbox is left to
                // MuaRoomSliderDreamyJourneyListener, which is given the dialog and this
                // component.
                confirmDialog2.setListener(MuaRoomSliderDreamyJourneyListener(confirmDialog2, this@MuaRoomSliderComponent))
                confirmDialog2.show()
            } else {
                controlDreamyJourney(true)
            }
        }
    }

    internal fun controlDreamyJourney(status: Boolean) {
        // The request body is built from this map, for example
        // {"spaceship":1,"roomId":<currentRoomId>} when status is true and 0 when false.
        val jsonMap = mapOf(
            "spaceship" to if (status) 1L else 0L,
            "roomId" to RoomEventConfig.currentRoomId
        )
        val data = JSON.toJSONString(jsonMap)
        // A code of 1 closes the panel; any other code shows the server message as a toast and
        // leaves the panel open.
        RoomApi.updateRoomConfig(this@MuaRoomSliderComponent, data) { code, message, bean ->
            if (code == 1) {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
            } else {
                ToastUtils.showToast(message)
            }
        }
    }

    /**
     * The entries are rebuilt from current flags on every call, then written into position 1 of
     * the adapter list, or removed when none qualify.
     */
    private fun updateFunPlayView() {
        val list = bottomAdapter?.data
        val children = mutableListOf<RoomSliderItem>()

        // The PK entry needs both an owner or admin role and a granted permission; its status is 1
        // only when the config says PK is open.
        if ((RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN)
            && hasPkPermission
        ) {
            children.add(RoomSliderItem().apply {
                title = pkConfigEntity?.name
                id = ToolId.ID_ROOMPK.id
                icon = R.drawable.mua_icon_room_pk_entrance
                status = if (pkConfigEntity?.isOpenPk == true) 1 else 0
            })
        }

        if (hasRedSendPermission) {
            children.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_setting_redpackage)
                id = ToolId.ID_REDPACKET.id
                icon = RoomCommonR.drawable.mua_icon_red_envelope_add
            })
        }

        // When the entity or template is missing, this check is given 0 and the checks below are
        // given 4.
        if (RoomTemplate.allowsTextChat(getRoomEntity()?.roomTemplate ?: 0)) {
            if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                    || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
                children.add(RoomSliderItem().apply {
                    title = StringUtils.getStringRes(ResourceR.string.cross_link_dialog_title)
                    id = ToolId.ID_CROSS_LINKING_ROOM.id
                    icon = RoomCommonR.drawable.mua_icon_cross_room_entrance
                    // An active cross link (mCurrentCrossLink 1) gives status 2 and wins over
                    // crossRoomMicSwitch 1, which gives status 1.
                    status = when {
                        mCurrentCrossLink == 1 -> 2
                        RoomEventConfig.crossRoomMicSwitch == 1 -> 1
                        else -> 0
                    }
                    redPoint = showCrossRoomRedPoint
                })
            }
        }

        if (RoomTemplate.isNormal(getRoomEntity()?.roomTemplate ?: 4)) {
            if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                    || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
                if (gameplayVo?.spaceshipRoomStatusVo != null) {
                    children.add(RoomSliderItem().apply {
                        title = StringUtils.getStringRes(ResourceR.string.room_setting_dreamy_journey)
                        id = ToolId.ID_DREAMY_JOURNEY.id
                        icon = R.drawable.mua_icon_slider_dreamy_journey
                        status = if (RoomEventConfig.dreamyJourneyStatus == 1) 1 else 0
                    })
                }
            }
        }

        if (RoomTemplate.allowsAnnouncement(getRoomEntity()?.roomTemplate ?: 4)) {
            if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
                if (gameplayVo?.sellaTroRoomStatusVo != null) {
                    children.add(RoomSliderItem().apply {
                        title = StringUtils.getStringRes(ResourceR.string.room_setting_steal_hat)
                        id = ToolId.ID_STEAL_HAT.id
                        icon = R.drawable.mua_icon_slider_steal_hat
                        status = if (RoomEventConfig.stealHatStatus == 1) 1 else 0
                    })
                }
            }
        }

        if (RoomTemplate.isFreeType(getRoomEntity()?.roomTemplate ?: 4)) {
            if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
                if (gameplayVo?.battleRoomVo != null) {
                    children.add(RoomSliderItem().apply {
                        title = StringUtils.getStringRes(ResourceR.string.room_setting_team_fight)
                        id = ToolId.ID_TEAM_FIGHT.id
                        icon = R.drawable.mua_icon_slider_team_fight
                        status = if (RoomEventConfig.teamFightStatus == 1) 1 else 0
                    })
                }
            }
        }

        // Any group item is treated as the fun play group, which this method always inserts at
        // index 1 under a header at index 0.
        val hasTitle = list?.any { it.isGroup } == true
        val funPlayTitle = StringUtils.getStringRes(ResourceR.string.room_fun_play_title)

        if (children.isNotEmpty()) {
            if (hasTitle) {
                // Only the children of the group at index 1 are replaced. This relies on the
                // header and group having been inserted at 0 and 1 and never moved since.
                list?.get(1)?.children = children
            } else {
                val parentItem = RoomSliderItem().apply {
                    isGroup = true
                    this.children = children
                }
                list?.add(0, RoomSliderItem().apply {
                    isSectionHeader = true
                    title = StringUtils.getStringRes(ResourceR.string.room_fun_play_title)
                })
                list?.add(1, parentItem)
            }
        } else {
            // With no entries, the header is found by comparing titles with the localized fun play
            // title and removed along with the group, so the recommendations move up to position
            // 0.
            val iterator = list?.iterator()
            while (iterator?.hasNext() == true) {
                val item = iterator.next()
                if (item.title == funPlayTitle || item.isGroup) {
                    iterator.remove()
                }
            }
        }
    }

    private fun updateMikeRankView() {
        val list = toolsAdapter?.data
        // The index and the item are looked up separately. Only that row is redrawn, and nothing
        // happens when the user's role left the mike rank tool out of the list.
        val index = list?.indexOfFirst { it.id == ToolId.ID_MIKE_RANK.id }
        val mikeRankItem = list?.firstOrNull { it.id == ToolId.ID_MIKE_RANK.id }
        if (index != null && index >= 0) {
            mikeRankItem?.redPoint = showMikeRankRedPoint
            try {
                // A notify that fails, for example while the list is being laid out, is logged and
                // skipped.
                toolsAdapter?.notifyItemChanged(index)
            } catch (e: Exception) {
                AppLogger.logInfo(TAG, e.message)
            }
        }
    }

    /**
     * 更新推荐房间列表
     * 使用同步方法确保线程安全
     */
    @Synchronized
    private fun updateRecommendRoomView() {
        // A null list means there is nothing new to apply. The list is cleared at the end, so
        // later redraws caused by fun play responses do not add the same rooms twice.
        val recommendList = recommendRoomList ?: return

        val list = bottomAdapter?.data
        val hasTitle = list?.any { it.isGroup } == true
        // Example: with fun play header and group at 0 and 1, the recommendation header goes to 2;
        // without them it goes to 0.
        val startInsertPosition = if (hasTitle) 2 else 0
        val recommendTitle = StringUtils.getStringRes(ResourceR.string.room_recommend_title)
        val hasRecomTitle = list?.any { it.title == recommendTitle } == true

        // In refresh mode, [funHeader, group, recHeader, r1, r2] with 3 new rooms becomes
        // [funHeader, group, recHeader, n1, n2, n3]. In append mode the rooms are added at the
        // end, and an empty page adds nothing.
        if (isRefreshRecommend.get()) {
            // 添加推荐标题
            if (!hasRecomTitle) {
                list?.add(startInsertPosition, RoomSliderItem().apply {
                    isSectionHeader = true
                    title = recommendTitle
                })
            }

            // 移除旧的推荐项
            val iterator = list?.iterator()
            while (iterator?.hasNext() == true) {
                val item = iterator.next()
                when {
                    item.isRecommendItem -> iterator.remove()
                    item.isEmptyPlaceholder -> iterator.remove()
                }
            }

            // 添加新的推荐项
            if (recommendList.size < 1) {
                // The placeholder goes right after the recommendation header, for example at 3
                // when fun play is shown.
                list?.add(startInsertPosition + 1, RoomSliderItem().apply {
                    isEmptyPlaceholder = true
                    type = 0
                })
            } else {
                getHolderView()?.hide()
                // addAll appends at the end of the list, which lands after the recommendation
                // header because recommendations are always the last section.
                list?.addAll(recommendList)
            }
        } else {
            // 加载更多
            list?.addAll(recommendList)
        }

        // Clearing marks the response as consumed; a redraw with no new response leaves the
        // recommendation section unchanged.
        recommendRoomList = null
    }

    /**
     * These handlers only change fields on the shared room entity and do not redraw the panel.
     */
    internal fun onRoomTitleUpdate(title: String?) {
        getRoomEntity()?.title = title
    }

    internal fun onRoomLockStatusChange(liveLockStatus: Int) {
        getRoomEntity()?.liveLockStatus = liveLockStatus
    }

    internal fun onUpdateRoomType(entity: MuaExitRoomEntity) {
        getRoomEntity()?.roomType = entity.roomType
        getRoomEntity()?.roomTypeVal = entity.roomTypeVal
        getRoomEntity()?.roomTypeName = entity.roomName
    }

    /**
     * The watch count is taken only when the event's roomId matches; the kick-out and leave
     * handlers below update it without checking the room.
     */
    internal fun onUserEnterRoom(entity: MuaJoinRoomEntity) {

        if (getRoomEntity() != null && getRoomEntity()?.roomId == entity.roomId) {
            getRoomEntity()?.watchNumber = entity.watchNumber
        }
    }

    internal fun onUserKickOutRoom(entity: MuaKickOutEntity) {

        if (getRoomEntity() != null) {
            getRoomEntity()?.watchNumber = entity.watchNumber
        }
    }

    internal fun onAudienceLeveal(entity: MuaLeaveRoomEntity) {

        if (getRoomEntity() != null) {
            getRoomEntity()?.watchNumber = entity.watchNumber
        }
    }

    internal fun updateNotice(notice: String?) {
        getRoomEntity()?.notice = notice
        AppLogger.logInfo(TAG, "updateNotice content:$notice")
    }

    private fun updateToolsView() {
        // The grid is cleared first and then replaced by the new list in one step at the end of
        // this method.
        toolsAdapter?.clearData()
        val tools = mutableListOf<RoomSliderItem>()

        val isOwner = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
        val isAdmin = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN
        // isSelf is true when RoomEventConfig.anchorId equals the current uid.
        val isSelf = RoomEventConfig.anchorId == MuaHttpClient.getUid()
        // The invite tool depends on user type, not on role, so it can appear alongside any of the
        // role branches below.
        val showInvite = (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR
                || RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST)

        // Owners and admins get mute, background, lock, manager and clear heart. The anchor who is
        // neither gets manager and mute. Everyone else gets only mute.
        if (isOwner || isAdmin) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.voice_to_zero)
                id = ToolId.ID_MUTE.id
                icon = if (!RoomEventConfig.isRoomAudioMuted) R.drawable.mua_icon_voice_open else RoomCommonR.drawable.mua_icon_voice_dialo_close
            })
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_background)
                id = ToolId.ID_ROOMBG.id
                icon = R.drawable.mua_icon_backgroud
            })
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_more_tools_lock)
                id = ToolId.ID_PASSWORD.id
                icon = R.drawable.mua_room_lock
                // The lock tool's status is the raw roomType, or 0 when the entity is missing.
                status = getRoomEntity()?.roomType ?: 0
            })
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_manager)
                id = ToolId.ID_ROOMSET.id
                icon = R.drawable.mua_icon_room_manager
            })
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_more_clear_heart_value)
                id = ToolId.ID_CLEARHEART.id
                icon = R.drawable.mua_clear_room_heart
            })
        } else if (isSelf) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_manager)
                id = ToolId.ID_ROOMSET.id
                icon = R.drawable.mua_icon_room_manager
            })
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.voice_to_zero)
                id = ToolId.ID_MUTE.id
                icon = if (!RoomEventConfig.isRoomAudioMuted) R.drawable.mua_icon_voice_open else RoomCommonR.drawable.mua_icon_voice_dialo_close
            })
        } else {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.voice_to_zero)
                id = ToolId.ID_MUTE.id
                icon = if (!RoomEventConfig.isRoomAudioMuted) R.drawable.mua_icon_voice_open else RoomCommonR.drawable.mua_icon_voice_dialo_close
            })
        }

        if (showInvite) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_invite_and_give_gifts)
                id = ToolId.ID_INVITE_AND_GIVE_GIFTS.id
                icon = RoomCommonR.drawable.mua_icon_gift_detail_entrance
            })
        }

        // Example count: an owner of anchor type gets 5 + invite + mike rank + compact + mask +
        // log + gift detail + clear screen + welcome, which is 13 tools.
        if (isOwner || isAdmin) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_mike_rank)
                id = ToolId.ID_MIKE_RANK.id
                icon = R.drawable.mua_icon_room_mike_rank
                redPoint = showMikeRankRedPoint
            })
        }

        // 压缩公屏
        tools.add(RoomSliderItem().apply {
            title = StringUtils.getStringRes(ResourceR.string.compact_public_screen)
            id = ToolId.ID_COMPACT_PUBLIC_SCREEN.id
            icon = R.drawable.mua_icon_compact_public_screen
        })
        // 特效屏蔽
        tools.add(RoomSliderItem().apply {
            title = StringUtils.getStringRes(ResourceR.string.special_effect_mask)
            id = ToolId.ID_SPECIAL_EFFECT_MASK.id
            icon = R.drawable.mua_icon_special_effect_mask
        })

        if (isOwner || isAdmin) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.room_log)
                id = ToolId.ID_ROOM_LOG.id
                icon = R.drawable.mua_icon_room_log
            })
        }

        tools.add(RoomSliderItem().apply {
            title = StringUtils.getStringRes(ResourceR.string.gift_detail_entrance)
            id = ToolId.ID_GIFTDETAIL.id
            icon = R.drawable.mua_icon_room_gift_history
        })

        if (isOwner || isAdmin) {
            tools.add(RoomSliderItem().apply {
                title = StringUtils.getStringRes(ResourceR.string.clear_publish_screen)
                id = ToolId.ID_CLEAR_PUBLISH_SCREEN.id
                icon = R.drawable.mua_icon_room_clear_publish_screen
            })
        }

        tools.add(RoomSliderItem().apply {
            title = StringUtils.getStringRes(ResourceR.string.welcome_set_entrance)
            id = ToolId.ID_WELCOME_SET.id
            icon = R.drawable.mua_icon_room_welcome
        })

        // The new list is assigned only after every tool is added; there is no notify call in this
        // method.
        toolsAdapter?.data = tools
    }

    // endregion

    // region Network Requests

    private fun getRoomGameplayVo() {
        // Nothing is requested when the room entity is missing. Null flow values are dropped, and
        // the room id is passed to the collector.
        lifeCycleOwer().lifecycleScope.launch {
            val entity = getRoomEntity() ?: return@launch
            val roomId = entity.roomId
            RoomApi.getRoomGameplay(roomId)
                ?.filterNotNull()?.collect(MuaRoomSliderGameplayCollector(this@MuaRoomSliderComponent, roomId))
        }
    }

    private fun getPkPermission() {
        isFinishFunPlayReq = false
        // When the template does not allow the gift panel, the PK half of fun play is marked done
        // at once and no PK request is sent; no redraw is triggered here either.
        if (!RoomTemplate.allowsGiftPanel(getRoomEntity()?.roomTemplate ?: 0)) {
            hasPkPermission = false
            isFinishFunPlayReq = true
            return
        }

        val roomId = getRoomEntity()?.roomId
        // On success the permission is read with null treated as false, and the config request
        // follows; fun play stays unfinished until that second response. On failure fun play is
        // marked done and redrawn.
        PkApi.queryPkPermission(this@MuaRoomSliderComponent, roomId) { retCode, retMsg, retModel ->
            funPlayHttpCode = retCode
            if (retCode == 1) {
                AppLogger.logInfo(TAG, "獲取到pk權限-retModel=${retModel}")
                hasPkPermission = retModel ?: false
                getPkConfig()
            } else {
                AppLogger.logInfo(TAG, retMsg)
                hasPkPermission = false
                isFinishFunPlayReq = true
                updateBottomView()
            }
        }
    }

    private fun getPkConfig() {
        val roomId = getRoomEntity()?.roomId
        // Both outcomes mark fun play done and redraw; a failure clears the config, so the PK
        // entry shows a null title and status 0.
        PkApi.getPkConfig(this@MuaRoomSliderComponent, roomId) { retCode, retMsg, retTs, retModel ->
            funPlayHttpCode = retCode
            if (retCode == 1 && retModel != null) {
                AppLogger.logInfo(TAG, "獲取到pk配置-retModel=${retModel}")
                isFinishFunPlayReq = true
                pkConfigEntity = retModel
                updateBottomView()
            } else {
                AppLogger.logInfo(TAG, retMsg)
                pkConfigEntity = null
                isFinishFunPlayReq = true
                funPlayHttpCode = retCode
                updateBottomView()
            }
        }
    }

    private fun getRoomRecommendList() {
        isFinishRecommendRoomReq = false
        // The previous recommendation request is cancelled by its URL before the new one is sent.
        HttpCanceler.cancelByUrl(mContext, "/gateway/org/room/getRecommendRooms")
        val roomId = getRoomEntity()?.roomId

        // The current refresh flag is passed to the request, and the callback reads the same flag
        // again when the response arrives.
        RoomApi.getRecommendRooms(mContext, isRefreshRecommend.get(), roomId) { code, message, beans ->
            recommendRoomHttpCode = code
            if (code == 1 && beans != null) {
                // An empty success stores an empty list, which gives a placeholder in refresh mode
                // and adds nothing in append mode.
                if (beans.isEmpty()) {
                    isFinishRecommendRoomReq = true
                    recommendRoomList = mutableListOf()
                } else {
                    val list = mutableListOf<RoomSliderItem>()
                    beans.forEach { item ->
                        list.add(RoomSliderItem().apply {
                            isRecommendItem = true
                            recommendEntity = item
                        })
                    }
                    isFinishRecommendRoomReq = true
                    recommendRoomList = list
                }
                updateBottomView()
            } else {
                // On failure, refresh mode stores an empty list so the placeholder appears; in
                // append mode no new list is stored, so nothing new is appended.
                isFinishRecommendRoomReq = true
                if (isRefreshRecommend.get()) {
                    recommendRoomList = mutableListOf()
                }
                updateBottomView()
            }
        }
    }

    private fun getRedPacketPermission() {
        // Skipped when there is no room id. A redraw and the rule check happen only when
        // permission is granted.
        getRoomEntity()?.roomId?.let { roomId ->
            RedPacketApi.checkRedPacketAuth(roomId) { code, msg, data ->
                if (code == 1) {
                    hasRedSendPermission = data ?: false
                    if (hasRedSendPermission) {
                        updateBottomView()
                        checkRedPacketRule()
                    }
                }
            }
        }
    }

    /**
     * Casts mContext to LifecycleOwner and runs on the main dispatcher. When the cached rule list
     * is non-empty it returns without a request; otherwise it collects the rules from
     * RedPacketApi.
     */
    private fun checkRedPacketRule() {
        (mContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            val cacheList = SharedPrefsUtil.getInstance().getList("key_redpacket_rule", RedRuleEntity::class.java)
            if (!cacheList.isNullOrEmpty()) {
                return@launch
            }
            RedPacketApi.getRedRules().collect(MuaRoomSliderRedRuleCollector(this@MuaRoomSliderComponent))
        }
    }

    private fun updatePkStatus() {
        // An open PK asks for confirmation before leaving it; a closed PK is opened directly with
        // no dialog.
        val isOpen = pkConfigEntity?.isOpenPk == true
        if (isOpen) {
            val dialog = CancelConfirmDialog(mContext)
            dialog.setTitle(StringUtils.getStringRes(ResourceR.string.more_exit_pk_content))
            dialog.setListener(object : CancelConfirmDialog.ActionListener {
                override fun onConfirm() {
                    // Inside the anonymous ActionListener, this refers to the listener object, so
                    // the listener, not the component, is passed as the first argument here.
                    PkApi.exitPk(this, getRoomEntity()?.roomId) { retCode, retMsg, retModel ->
                        if (retCode == 1) {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.pkCloseEvent, null)
                        } else {
                            AppLogger.logInfo(TAG, retMsg)
                            ToastUtils.showToast(retMsg)
                        }
                    }
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                }

                override fun onCancel() {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                }
            })
            dialog.show()
            // The panel closes right after the dialog is shown, and confirm or cancel send
            // closeSliderEvent again.
            RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
        } else {
            // The panel closes only when opening succeeds; on failure the message is logged and
            // shown as a toast, and the panel stays open.
            PkApi.openPk(this@MuaRoomSliderComponent, getRoomEntity()?.roomId) { retCode, retMsg, retModel ->
                if (retCode == 1) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.pkOpenEvent, null)
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.closeSliderEvent, null)
                } else {
                    AppLogger.logInfo(TAG, retMsg)
                    ToastUtils.showToast(retMsg)
                }
            }
        }
    }

    // endregion

    // region Destroyable

    override fun destroy() {}

    // endregion

    // region Constants

    companion object {
        /**
         * Returns the same layout resource that getLayoutId returns.
         */
        fun getLayoutRes() = LAYOUT_RES
        private val LAYOUT_RES = R.layout.mua_layout_room_slider
    }

    // endregion
}
