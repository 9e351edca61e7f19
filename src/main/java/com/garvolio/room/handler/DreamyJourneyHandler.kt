/*
 * Keeps one room's dreamy journey state in step with the server and drives its two views: a small
 * min view and a panel view that is created lazily inside a parent container. State arrives by two
 * paths. A fetch (requestDetail, then DreamyDetailLoader, then onDetailResult) replaces
 * detailEntity after staleness, room and sequence checks. Pushed messages in updateDetailByMsg
 * replace it on start messages and merge it otherwise, and trigger a re-fetch when a gap is seen.
 * Both paths end in start, update or finish routines that toggle view visibility and write
 * RoomEventConfig.dreamyJourneyStatus, which start and update set to 1 and finish and destroy set
 * to 0. updateViewLoc must supply the view locations before anything can be shown, and after
 * destroy all later results and messages are ignored.
 */
package com.garvolio.room.handler

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.component.MuaRoomMikeComponent
import com.garvolio.room.dialog.DreamJourneyGuidePopup
import com.garvolio.room.views.MuaDreamyJourneyMinView
import com.garvolio.room.views.MuaDreamyJourneyPanelView
import detail.DreamyDetailLoader
import viewloc.DreamyJourneyViewLoc
import app.room.RoomTemplate
import ui.Destroyable

/**
 * 房间夢幻之旅功能处理
 */
class DreamyJourneyHandler(
    context: Context?, parentGroup: ViewGroup?,
    mikeComponent: MuaRoomMikeComponent,
) : Destroyable {
    var context: Context?=null
    var parentGroup: ViewGroup?=null
    /**
     * Source of the current room entity, whose id and template drive every room check below.
     */
    var mikeComponent: MuaRoomMikeComponent
    /**
     * Holds the min view and the parent container; it is null until updateViewLoc runs, and until
     * then every view call here does nothing.
     */
    private var viewLoc: DreamyJourneyViewLoc? = null
    /**
     * Created once, on the first showPanelView call that finds the journey started and a parent
     * present; finish hides it but never discards it.
     */
    private var panelView: MuaDreamyJourneyPanelView? = null
    /**
     * Top margin for the panel, applied by updatePanelViewLoc only when positive.
     */
    private var panelViewMarginTop = ScreenUtils.getDimenPixelSize(R.dimen.sw_341dp) - ScreenUtils.getStatusBarHeight()
    /**
     * Starts empty, so hasData() is false until a detail or start message arrives; finish clears
     * it in place with removeData instead of replacing it.
     */
    private var detailEntity = MuaDreamyJourneyEntity()
    /**
     * Largest reTime accepted from a detail response; a response with a smaller value is dropped,
     * and an equal one passes.
     */
    private var lastReTime: Long = 0
    /**
     * Wall-clock millis of the last fetch actually sent, used by the throttle in requestDetail.
     */
    private var lastReTimeNow: Long = 0
    /**
     * Set by destroy; onDetailResult and updateDetailByMsg return early once it is true.
     */
    private var hadDestroy = false


    init {
        this.context = context
        this.parentGroup = parentGroup
        this.mikeComponent = mikeComponent
    }

    /**
     * Null when the component has no room entity; the checks below treat null as differing from
     * any positive room id.
     */
    private val currentRoomId: Long?
        get() = mikeComponent.roomEntity?.roomId

    /**
     * Handles the clear-user-value message by logging only; no state or view changes.
     */
    private fun clearUserValue() {
        AppLogger.logInfo(TAG, "updateClearUserValue")
    }

    /**
     * Applies a fetched detail, using only responses with code 1 and non-null data.
     */
    private fun onDetailResult(code: Int, msg: String?, reTime: Long, data: MuaDreamyJourneyEntity?) {
        if (code != 1 || data == null) {
            return
        }
        if (hadDestroy) return
        // lastReTime advances before the room and sequence checks, so a response rejected below
        // still blocks any later response carrying an earlier reTime.
        if (lastReTime > reTime) {
            //不处理请求比较早的数据
            AppLogger.logInfo(TAG, "is old req detail data lastReTime：$lastReTime")
            return
        }
        lastReTime = reTime
        val reqRoomId = data.roomId ?: 0L
        val detailSeqId = detailEntity.seqId ?: 0L
        val reqSeqId = data.seqId ?: 0L
        // Reduces to: a positive response room is rejected when the current room is null, or is
        // non-zero and different, and a current room of 0 accepts any. E.g. current 5 with
        // response 7 is rejected and re-fetched for room 5; current 0 with response 7 is accepted.
        if (reqRoomId > 0 && (currentRoomId == null || currentRoomId != 0L) && (null == currentRoomId || currentRoomId != reqRoomId.toLong())) {
            //不处理非当前房间的消息
            AppLogger.logInfo(
                TAG,
                "is not current room detail data getRoomId：" + currentRoomId + " reqRoomId: " + reqRoomId
            )
            requestDetail()
            return
        }
        // A zero on either side means the sequence is unknown and skips this check; an equal
        // sequence is accepted.
        if (detailSeqId != 0L && reqSeqId != 0L && detailSeqId > reqSeqId) {
            //不处理比当前序号小的消息
            AppLogger.logInfo(
                TAG,
                "is old seq detail data detailSeqId：" + detailSeqId + " reqSeqId：" + reqSeqId
            )
            return
        }
        this.detailEntity = data
        AppLogger.logInfo(TAG, "updateDetail prompts " + data.prompts)
        // onMic comes from the global user type, with broadcaster or anchor counting as on mic;
        // updateDetailByMikeUpOrDown can later change it.
        this.detailEntity.onMic = RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST ||
                RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR
        if (!this.detailEntity.hasData()) {
            //没有数据，隐藏面板和UI
            finishDreamyJourney()
        } else if (this.detailEntity.isStart()) {
            startDreamyJourney()
        } else if (this.detailEntity.isUnStart()) {
            finishDreamyJourney()
        }
    }

    /**
     * Reading this property has a side effect: in an unsupported room, every read runs
     * finishDreamyJourney, which clears the entity and hides both views.
     */
    private val isRoomTypeUnsupported: Boolean
        get() {
            if (!this.canDreamyJourney()) {
                AppLogger.logInfo(TAG, "不支持夢幻飛船的房間類型-roomTemplate:" + mikeComponent.roomEntity?.roomTemplate)
                finishDreamyJourney()
                return true
            }
            return false
        }

    /**
     * Calls startDreamyJourney only when the room is supported, the journey has started, and both
     * the min view and the panel exist and are GONE; a null or visible view stops it.
     */
    private fun restoreIfNeeded() {
        if (this.isRoomTypeUnsupported) return
        //小票
        if (!this.detailEntity.isStart()) return
        if (this.viewLoc?.minView == null) return
        if (this.viewLoc?.minView?.getVisibility() != View.GONE) return
        //面板
        if (this.panelView == null) return
        if (this.panelView?.getVisibility() != View.GONE) return
        startDreamyJourney()
    }

    /**
     * Only sets the shared status; no view is refreshed.
     */
    private fun onUserShipLvUp() {
        AppLogger.logInfo(TAG, "updateUserShipLvUp userLevel=" + this.detailEntity.userLevel)
        RoomEventConfig.dreamyJourneyStatus = 1
    }

    /**
     * Pushes the current data into both views without setting their visibility; showPanelView may
     * still create or hide the panel, depending on the state.
     */
    private fun updateDreamyJourney() {
        AppLogger.logInfo(TAG, "updateDreamyJourney")
        RoomEventConfig.dreamyJourneyStatus = 1
        viewLoc?.minView?.updateView(detailEntity)
        showPanelView()
    }

    private fun canDreamyJourney(): Boolean {
        AppLogger.logInfo(
            TAG,
            "canDreamyJourney-roomTemplate:" + mikeComponent.roomEntity?.roomTemplate
        )
        // A missing template is passed to RoomTemplate.isNormal as 4.
        return RoomTemplate.isNormal(mikeComponent.roomEntity?.roomTemplate ?: 4)
    }

    /**
     * Hides the min view and shows the panel. On the first start panelView is still null, so
     * showPanelView creates it and adds it as a new, visible view.
     */
    private fun startDreamyJourney() {
        AppLogger.logInfo(TAG, "startDreamyJourney")
        if (this.isRoomTypeUnsupported) return
        RoomEventConfig.dreamyJourneyStatus = 1
        viewLoc?.minView?.setVisibility(View.GONE)
        viewLoc?.minView?.updateView(detailEntity)
        panelView?.setVisibility(View.VISIBLE)
        showPanelView()
    }

    /**
     * 升阶
     */
    private fun updateRoomShipLvUp() {
        AppLogger.logInfo(TAG, "updateRoomShipLvUp")
        updateDreamyJourney()
        val level: Int = this.detailEntity.level
        // levelEntity, and with it giftName, can be null; the tip is formatted with whatever
        // giftName holds.
        val levelEntity: MuaDreamyJourneyEntity.Level? = detailEntity.getLevel(level)
        val giftName = levelEntity?.giftName
        var unlockTip: String? = null
        context?.let {
            unlockTip = it.getString(com.garvolio.resource.R.string.dreamy_journey_room_ship_unlock_tip, level, giftName)
        }
        AppLogger.logInfo(TAG, "updateRoomShipLvUp unlockTip=$unlockTip")
        // The event is posted even when the tip is null because context was null.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.dreamyJourneyShipUnlockPopEvent, unlockTip)
    }

    /**
     * Handles three cases by state. Started: create the panel if needed, then place and refresh
     * it. Data present in some state other than unstarted: hide the panel only while the min view
     * is visible. Otherwise: hide the panel.
     */
    private fun showPanelView() {
        AppLogger.logDebug(TAG, "showPanelView parent=" + viewLoc?.parentView)
        if (this.isRoomTypeUnsupported) return
        if (detailEntity.isStart()) {
            AppLogger.logDebug(TAG, "生成面板視圖")
            if (panelView == null) {
                // With no parent the panel stays null; a later call made after updateViewLoc
                // supplies a parent creates it.
                if (viewLoc?.parentView != null) {
                    panelView = this.context?.let { MuaDreamyJourneyPanelView(it) }
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    // Index 0 puts the panel first in the parent's child order, so it draws
                    // beneath the parent's other children.
                    viewLoc?.parentView?.addView(panelView, 0, layoutParams)
                    // The cast assumes the context is an AppCompatActivity or null; any other
                    // context type throws here.
                    panelView?.fragmentManager = (this.context as AppCompatActivity?)?.getSupportFragmentManager()
                    panelView?.listener = (object : MuaDreamyJourneyPanelView.MarqueeListener {
                        // When the panel's marquee ends, the min view is shown and refreshed, and
                        // 500 ms later DreamJourneyGuidePopup.showIfFirstTime is called with the
                        // min view as anchor.
                        override fun onMarqueeFinished() {
                            AppLogger.logDebug(TAG, "顯示夢幻之旅小窗")
                            viewLoc?.minView?.visibility = View.VISIBLE
                            viewLoc?.minView?.updateView(detailEntity)
                            viewLoc?.minView?.postDelayed({
                                context?.let { ctx ->
                                    DreamJourneyGuidePopup(ctx).showIfFirstTime(context as AppCompatActivity?,
                                        viewLoc?.minView as View
                                    )
                                }
                            }, 500)
                        }
                    }
                    )
                }
            }
            // Runs on every started call, so a margin stored by updatePanelViewMarginTop takes
            // effect on the next call.
            updatePanelViewLoc()
            panelView?.updateView(detailEntity)
        } else if (detailEntity.hasData() && !detailEntity.isUnStart()) {
            if (viewLoc?.minView != null && viewLoc?.minView?.getVisibility() == View.VISIBLE) {
                panelView?.setVisibility(View.GONE)
            }
        } else {
            //没有数据，隐藏面板和UI
            panelView?.visibility = View.GONE
        }
    }

    /**
     * Clears detailEntity in place, then pushes the empty entity into both views before hiding
     * them.
     */
    private fun finishDreamyJourney() {
        AppLogger.logInfo(TAG, "finishDreamyJourney")
        RoomEventConfig.dreamyJourneyStatus = 0
        detailEntity.removeData()
        if (panelView !== null) panelView?.run()
        if (panelView !== null) panelView?.updateView(detailEntity)
        viewLoc?.minView?.updateView(detailEntity)
        viewLoc?.minView?.setVisibility(View.GONE)
        panelView?.setVisibility(View.GONE)
    }

    /**
     * 设置面板视图的顶部边距
     */
    private fun updatePanelViewLoc() {
        AppLogger.logInfo(TAG, "updatePanelViewLoc panelViewMarginTop=$panelViewMarginTop")
        // Edits the panel's existing layout params in place; nothing changes if the panel has no
        // params or the margin is not positive.
        if (panelViewMarginTop > 0) {
            if (panelView !== null) {
                val layoutParams = panelView?.layoutParams as ViewGroup.MarginLayoutParams?
                if (layoutParams != null) {
                    layoutParams.topMargin = panelViewMarginTop
                }
            }
        }
    }

    /**
     * Views are not removed from their parent here; only the panel's own destroy runs and the
     * shared status is reset.
     */
    override fun destroy() {
        hadDestroy = true
        RoomEventConfig.dreamyJourneyStatus = 0
        if (panelView !== null) panelView?.destroy()
    }

    /**
     * The first non-null location object becomes the holder, and later calls copy only their
     * non-null minView and parentView into it. Each new min view gets the click listener and the
     * current data.
     */
    fun updateViewLoc(newViewLoc: DreamyJourneyViewLoc?) {
        if (viewLoc == null) viewLoc = newViewLoc
        if (newViewLoc != null && newViewLoc.minView !== null) {
            AppLogger.logInfo(TAG, "updateViewLoc viewLoc.minview")
            viewLoc?.minView = newViewLoc.minView
            viewLoc?.minView?.listener = (object : MuaDreamyJourneyMinView.MinListener {
                // A click swaps the min view for the panel; showPanelView then builds or refreshes
                // it, and restoreIfNeeded re-runs start if both views are still hidden.
                override fun onClick() {
                    viewLoc?.minView?.setVisibility(View.GONE)
                    panelView?.setVisibility(View.VISIBLE)
                    showPanelView()
                    restoreIfNeeded()
                    AppLogger.logDebug(TAG, "顯示夢幻之旅面板")
                }
            })
            viewLoc?.minView?.updateView(detailEntity)
        }
        if (newViewLoc != null && newViewLoc.parentView !== null) {
            AppLogger.logInfo(TAG, "updateViewLoc panelViewParent")
            viewLoc?.parentView = newViewLoc.parentView
        }
    }

    /**
     * 更新面板视图的顶部距离
     */
    fun updatePanelViewMarginTop(marginTop: Int) {
        AppLogger.logInfo(TAG, "updatePanelViewMarginTop marginTop=$marginTop")
        // Stored before showPanelView, so updatePanelViewLoc applies it at once if the journey has
        // started.
        panelViewMarginTop = marginTop
        showPanelView()
        restoreIfNeeded()
    }

    /**
     * Applies a pushed message. Its room must equal the current room, and two nulls count as
     * equal. Non-start messages trigger a fetch when there is no detail, the stored detail is from
     * another room, or the message has a newer sequence. Processing continues anyway, and the
     * fetched detail arrives later through onDetailResult.
     */
    fun updateDetailByMsg(msgEntity: MuaDreamyJourneyEntity?) {
        if (hadDestroy) return
        if (msgEntity == null) return
        AppLogger.logInfo(TAG, "updateDetailByMsg $msgEntity")

        val newEntity = msgEntity

        AppLogger.logInfo(TAG, "updateDetailByMsg prompts " + newEntity.prompts)
        if (newEntity.roomId != currentRoomId) {
            //不处理非当前房间的消息
            AppLogger.logInfo(TAG, "不是當前房間的消息，丟棄")
            return
        }
        if (!detailEntity.hasData() && !newEntity.isStartMsg()) {
            //沒有详情数据，重新拉取详情
            AppLogger.logInfo(TAG, "沒有詳情數據，重新拉取詳情")
            requestDetail()
        }
        val roomId = detailEntity.roomId ?: 0L
        val detailSeqId = detailEntity.seqId ?: 0L
        val msgSeqId = newEntity.seqId ?: 0L
        // Checks whether the stored detail belongs to another room.
        if (roomId != 0L && (currentRoomId == null || currentRoomId != roomId)) {
            if (!newEntity.isStartMsg()) {
                //沒有詳情數據或者不是當前房間的數據，重新拉取詳情
                AppLogger.logInfo(TAG, "沒有詳情數據或者不是當前房間的數據，重新拉取詳情")
                requestDetail()
            }
        }
        // E.g. with stored seq 10, a message with seq 9 is dropped, a non-start message with seq
        // 11 triggers a fetch but still merges, and seq 10 or a zero on either side skips the
        // check.
        if (detailSeqId != 0L && msgSeqId != 0L) {
            if (detailSeqId > msgSeqId) {
                //不处理比当前序号小的消息
                AppLogger.logInfo(TAG, "舊場次的消息，丟棄")
                return
            } else if (detailSeqId < msgSeqId) {
                //处理新场次的消息
                if (!newEntity.isStartMsg()) {
                    //新場次的消息，重新拉取詳情
                    AppLogger.logInfo(TAG, "新場次的消息，重新拉取詳情")
                    requestDetail()
                }
            }
        }
        // A start message replaces the whole entity with its status forced to 1; every other type
        // merges into the current entity.
        if (newEntity.isStartMsg()) {
            //开始消息，直接更新详情
            newEntity.status = 1
            detailEntity = newEntity
        } else {
            //非开始消息，只更新UI数据
            detailEntity.updateByMsg(newEntity)
        }
        this.detailEntity.onMic = RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST ||
                RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR
        // Checked in this order, and only the first matching type is handled; a message of none of
        // these types only updates the data.
        if (msgEntity.isStartMsg()) {
            startDreamyJourney()
        } else if (msgEntity.isValueChangeMsg()) {
            updateDreamyJourney()
        } else if (msgEntity.isEndMsg()) {
            finishDreamyJourney()
        } else if (msgEntity.isRoomShipLvUpMsg()) {
            updateRoomShipLvUp()
        } else if (msgEntity.isUserShipLvUpMsg()) {
            onUserShipLvUp()
        } else if (msgEntity.isClearUserValueMsg()) {
            clearUserValue()
        }
    }

    /**
     * Only a mic change of the current user, compared against MuaHttpClient.getUid(), changes
     * onMic, and the panel's tips are then refreshed if the panel exists.
     */
    fun updateDetailByMikeUpOrDown(changeUid: Long, upMic: Boolean) {
        AppLogger.logInfo(TAG, "updateDetailByMikeUpOrDown changeUid=$changeUid upMic=$upMic")
        if (changeUid == MuaHttpClient.getUid()) {
            detailEntity.onMic = upMic
            if (panelView !== null) panelView?.updateTips()
        }
    }

    /**
     * The throttle skips a fetch only when both hold: less than MIN_REQUEST_INTERVAL ms since the
     * last fetch, and stored data already belongs to the current room. E.g. last fetch at 1000
     * with data: a call at 1050 is skipped, and one at 1100 fetches because 100 is not less than
     * 100. With no data it always fetches.
     */
    fun requestDetail() {
        AppLogger.logInfo(TAG, "updateDetail")
        val isSmallerInterval = System.currentTimeMillis() - lastReTimeNow < MIN_REQUEST_INTERVAL
        val hadDetail = detailEntity.hasData() && detailEntity.roomId == currentRoomId
        if (isSmallerInterval && hadDetail) {
            //两次请求间隔小于阈值
            AppLogger.logInfo(
                TAG,
                "two req so small: isSmallerInterval=$isSmallerInterval hadDetail=$hadDetail"
            )
            return
        }
        // Recorded before the request is sent, so the interval counts from send time, not from the
        // response.
        lastReTimeNow = System.currentTimeMillis()
        DreamyDetailLoader.fetch(
            context, currentRoomId, { code, msg, reTime, data ->
                onDetailResult(code, msg, reTime, data)
            })
    }

    companion object {
        private const val TAG = "MuaRoomDreamyJourneyHandler"
        /**
         * In milliseconds, compared against differences of System.currentTimeMillis.
         */
        private const val MIN_REQUEST_INTERVAL = 100
    }
}
