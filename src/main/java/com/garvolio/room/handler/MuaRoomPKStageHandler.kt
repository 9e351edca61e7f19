/*
 * Runs a room's PK panel through idle, matching, underway and the timed sub-stages (first kill,
 * top-user double, channel double, top-channel double, normal), updating the views held by the
 * component. refreshStage reads component.pkEntity, picks a stage and sends it through updateStage
 * to switchStage, which sets that stage's countDown from the entity's rest durations and calls a
 * show method. Two timers drive repainting: the matching stage posts a one-second message to
 * stageHandler that calls updateMatchingText again, and the underway stage runs an Rx interval
 * whose ticks repaint the underway view and the active sub-stage. Each PKStageBean's running flag
 * ties these together: tickCountDown clears it, while resetStage, finishStage and cancelStage set
 * it, and stageHandler drops messages for a running stage. lastPkId and lastPkConfigId keep the
 * previous refresh's ids so a new PK can be detected.
 */
package com.garvolio.room.handler

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.pk.entity.MuaPkEntity
import com.garvolio.resource.R
import com.garvolio.room.component.MuaRoomPKComponent
import com.garvolio.room.utils.RoomTextUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ui.Destroyable
import java.util.concurrent.TimeUnit

/**
 * Holds one PKStageBean per stage plus the view flags for a single component; destroy disposes the
 * interval and clears stageHandler's queue.
 */
class MuaRoomPKStageHandler(var context: Context?, var component: MuaRoomPKComponent) : Destroyable {
    //pk阶段
    private val TAG = "MuaRoomPKStageHandler"

    /**
     * Subscription of the underway one-second interval; disposeCountDown is called before each new
     * one, so at most one is kept here.
     */
    private var countDownDisposable: Disposable? = null
    private var destroyed = false
    /**
     * Set by showIdle; while it is true, showPkUnderway leaves clPkRealTimeInfo's visibility
     * unchanged.
     */
    var realTimeInfoHidden = false
    /**
     * Makes showIdle load the SVGA idle animation only the first time it runs.
     */
    var boyAnimPlayed = false
    /**
     * When set, showIdle hides the top-three view; showIdle and showPkComeOn clear it.
     */
    var topThreeUserShown = false
    /**
     * Guards showTopChannelDouble from reloading the same fire image on every tick; cleared when
     * idle or cheer tips are shown and on a new PK in refreshStage.
     */
    var fireShown = false
    /**
     * Which side's fire view was last given the image, used to detect the fire moving to the other
     * side.
     */
    private var lastFireView: View? = null

    /**
     * Index into dots; updateMatchingText increments it each tick and wraps it to 0 once it equals
     * dots.size (4).
     */
    var matchingDotIndex: Int = 0

    /**
     * switchStage matches these instances in a when; PKStageBean is not a data class, so only
     * these exact objects match. stageId is also the stageHandler message what.
     */
    val idleStage = PKStageBean(0, 0)
    /**
     * The second argument is the full count that resetStage restores into countDown; switchStage
     * overwrites it for the underway stage from the entity.
     */
    val matchingStage = PKStageBean(1, 6000000)
    val underwayStage = PKStageBean(2, 600)
    val firstKillStage = PKStageBean(3, MuaPkEntity.firstKillCountTime)
    val topUserDoubleStage = PKStageBean(4, MuaPkEntity.topUserDoubleCountTime)
    val channelDoubleStage = PKStageBean(5, 180)
    val topChannelDoubleStage = PKStageBean(6, 60)
    /**
     * A count of -1 never changes, because tickCountDown only decrements values above -1.
     */
    val normalStage = PKStageBean(7, -1)
    val dots = arrayOf("", ".", "..", "...")
    /**
     * Read once at construction; when context is null this stays null.
     */
    val matchingText = context?.getString(R.string.matching_pk_rooms_for_you)
    /**
     * Milliseconds to wait after the underway count reaches 0 before asking for the PK result.
     */
    val animDelay = 3000L

    /**
     * -1 means no PK was seen yet; refreshStage compares against these and updates them at its
     * end.
     */
    private var lastPkId = -1L
    private var lastPkConfigId = -1L

    /**
     * 切換階段
     */
    fun switchStage(stage: PKStageBean) {
        // Entry for every stage change: it sets the chosen stage's countDown, finishes the stage
        // before it in the sequence, and paints the stage's view. A null entity yields a count of
        // 0, so the show method takes its finished branch.
        AppLogger.logInfo(TAG, "切換階段=${stage.stageId}")
        val pk = component.pkEntity
        when (stage) {
            idleStage -> {
                //空閒
                AppLogger.logInfo(TAG, "切換階段-isPkFinish=${pk?.isPkFinish().toString()}")
                // With no entity, or a PK that is not finished, idle is shown now; a finished PK
                // instead waits idleDelay and re-checks through onPkIdleCheck. If ivPkStart is
                // null, no check is scheduled.
                if (pk == null || !pk.isPkFinish()) {
                    showIdle()
                } else {
                    component.ivPkStart?.postDelayed({ onPkIdleCheck(pk) }, component.pkAnimateHandler.idleDelay)
                }
            }

            matchingStage -> {
                //匹配中
                if (underwayStage.hadPass) {
                    showIdle()
                }
                // Removes any pending matching message before the loop restarts below, so two
                // one-second loops cannot run at once.
                cancelStage(matchingStage)
                matchingStage.countDown = 6000000
                component.pkOutTimeHandler.restart()
                // Starts the matching loop: this call ticks the stage and posts the next message
                // itself.
                updateMatchingText()
            }

            underwayStage -> {
                // Disposes any earlier interval so a re-entry cannot leave two intervals
                // decrementing the same count.
                disposeCountDown()
                // Read before any tick: running is true only after a reset, finish or cancel, and
                // tickCountDown clears it. The entry animation therefore plays once per fresh
                // underway stage, not on later refreshes of a PK already counting.
                val first = underwayStage.running
                finishStage(matchingStage)
                underwayStage.pkDuration = pk?.getPKDuration() ?: 0
                underwayStage.countDown = pk?.getPKRestDuration() ?: 0
                // A count of 0 or less means the PK time is over; showPkUnderway then stops
                // everything and asks for the result.
                val complete = underwayStage.countDown <= 0
                if (first && !complete) {
                    component.pkAnimateHandler.expandWithAnimations()//每次進入新的Pk都需要展示動畫
                }
                showPkUnderway()
                if (!complete) {
                    disposeCountDown()
                    // The interval first emits after one second and takes countDown + 1 ticks.
                    // Example: countDown 5 becomes 4 in showPkUnderway below, then ticks bring it
                    // to 3, 2, 1 and 0. The fifth tick sees 0 and takes the finished branch, which
                    // disposes this subscription. Work runs on io, and ticks are observed on the
                    // main thread for the view updates.
                    countDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                        .take(stage.countDown + 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            onCountDownTick(it)
                        }
                        .doOnComplete {
                            emptyAction()
                        }
                        .doOnError {
                            // Errors are only logged; the count stops moving until the underway
                            // stage is entered again.
                            onCountDownError(it)
                        }
                        .subscribe()
                }
            }

            firstKillStage -> {
                //第一滴血
                firstKillStage.countDown = pk?.getFirstKillRestDuration(underwayStage.countDown) ?: 0
                showFirstKill()
            }

            topUserDoubleStage -> {
                //用戶積分最高
                finishStage(firstKillStage)
                topUserDoubleStage.countDown = pk?.getTopUserDoubleRestDuration(underwayStage.countDown) ?: 0
                component.ourTopThreeAdapter?.showBufferUser = true
                component.rivalTopThreeAdapter?.showBufferUser = true
                showTopUserDouble()
            }

            channelDoubleStage -> {
                //頻道
                finishStage(topUserDoubleStage)
                channelDoubleStage.countDown = pk?.getChannelDoubleRestDuration(underwayStage.countDown) ?: 0
                showChannelDouble()
            }

            topChannelDoubleStage -> {
                //頻道積分最高
                finishStage(channelDoubleStage)
                topChannelDoubleStage.countDown = pk?.getTopChannelDoubleRestDuration(underwayStage.countDown) ?: 0
                showTopChannelDouble()
            }

            normalStage -> {
                showPkComeOn() //PK加油中
            }
        }
    }

    private fun showIdle() {
        // Returns the panel to its idle look: the timer shows 00:00 in white, the points and
        // real-time views are hidden, and flagged fire and top-three views are hidden. It then
        // resets all stage counts through startMatching.
        component.updatePKIdleView()
        component.tvPkCountTime?.let {
            it.text = "00:00"
            it.setTextColor(Color.WHITE)
        }
        component.tvOurChanelPoints?.visibility = View.GONE
        component.tvRivalChannelPoints?.visibility = View.GONE
        //隐藏实时数据区
        component.tvOurPoints?.visibility = View.GONE
        component.tvRivalPoints?.visibility = View.GONE

        component.pkAnimateHandler.stopAnimation()
        component.pkAnimateHandler.hideRealTimePoints()

        component.clPkRealTimePoints?.requestLayout()
        realTimeInfoHidden = true

        //隐藏按钮
        if (topThreeUserShown) component.hideFireTopThreeUserView()
        if (fireShown) component.hideFireTopChannelView()
        //恢复展示状态
        topThreeUserShown = false
        fireShown = false

        if (!boyAnimPlayed) {
            boyAnimPlayed = true
            //待机动画
            component.svgaivPkBoy?.let { SVGAUtil.loadAsset(MuaRoomPKComponent.getPkBoySvga(), it) }
        }

        // This only resets counts and sets every stage running; the matching loop itself starts
        // only when switchStage(matchingStage) calls updateMatchingText.
        startMatching()
    }

    private fun startMatching() {
        resetStage(matchingStage)
        resetCountDownWithoutMatching()
    }

    /**
     * 重置计时，排除匹配阶段
     */
    fun resetCountDownWithoutMatching() {
        // Each stage but matching gets back its pkDuration. Because resetStage on underwayStage
        // disposes the interval, calling this on every matching tick keeps an underway count from
        // running during matching.
        AppLogger.logInfo(TAG, "resetCountDownWithoutMatching")
        resetStage(underwayStage)
        resetStage(firstKillStage)
        resetStage(topUserDoubleStage)
        resetStage(channelDoubleStage)
        resetStage(topChannelDoubleStage)
        resetStage(normalStage)
    }

    //停止所有计时
    private fun stopAllCountDowns() {
        // Zeroes every count and sets every stage running, which stops the underway interval and
        // the matching loop together.
        finishStage(underwayStage)
        finishStage(matchingStage)
        finishStage(firstKillStage)
        finishStage(topUserDoubleStage)
        finishStage(channelDoubleStage)
        finishStage(topChannelDoubleStage)
        finishStage(normalStage)
    }

    private fun showPkComeOn() {
        // Shows the cheer tip with no icon, hides channel points and the fire and top-three views,
        // and clears their flags so a later top-channel stage draws the fire again.
        AppLogger.logInfo(TAG, "onPKComeOn")
        val text = context?.getString(R.string.pk_stage_cheer_tip)
        component.ivStageTipIcon?.visibility = View.GONE
        component.tvPkStageTipText?.text = text
        component.tvPkStageTipText?.visibility = View.VISIBLE
        component.tvOurChanelPoints?.visibility = View.GONE
        component.tvRivalChannelPoints?.visibility = View.GONE
        component.hideFireTopChannelView()
        component.hideFireTopThreeUserView()

        topThreeUserShown = false
        fireShown = false
    }

    private fun updateMatchingText() {
        // One step of the matching loop, run by switchStage and then by each stageHandler message.
        // Example: indexes 0 to 3 append 0 to 3 dots; at 4 the index wraps back to 0.
        if (matchingDotIndex == dots.size) {
            matchingDotIndex = 0
        }
        val stage = matchingStage
        val complete = stage.countDown <= 0
        val text = matchingText + dots[matchingDotIndex]
        component.ivPkStart?.visibility = View.GONE
        component.tvPkMatching?.visibility = View.VISIBLE
        component.tvPkMatching?.text = text
        // When the count is used up, finishStage sets running, so no further message is posted and
        // the loop ends.
        if (complete) {
            finishStage(stage)
            component.pkOutTimeHandler.restart()
        } else {
            component.tvOurPoints?.visibility = View.GONE
            component.tvRivalPoints?.visibility = View.GONE
            component.tvOurChanelPoints?.visibility = View.GONE
            component.tvRivalChannelPoints?.visibility = View.GONE
            // Decrements the count and posts the next message for one second later.
            tickCountDown(stage)
            matchingDotIndex++
            resetCountDownWithoutMatching()
        }
    }

    private fun disposeCountDown() {
        // A subscription that has already disposed itself stays referenced; later calls see
        // isDisposed and skip it.
        if (countDownDisposable != null && !countDownDisposable!!.isDisposed) {
            countDownDisposable?.dispose()
            countDownDisposable = null
        }
    }

    private fun showPkUnderway() {
        // Paints the remaining PK time in yellow and shows the live points views. It is called
        // once from switchStage and then once per interval tick, and each call decrements the
        // count by one.
        val stage = underwayStage
        val complete = stage.countDown <= 0
        val pkCountTime = RoomTextUtils.formatDuration(stage.countDown)
        AppLogger.logInfo(TAG, "onPKUnderway countDown=${stage.countDown}")
        component.tvPkCountTime?.let {
            it.text = pkCountTime
            it.setTextColor(Color.parseColor("#FFE352"))
        }
        component.ivPkStart?.visibility = View.GONE
        component.tvPkMatching?.visibility = View.GONE
        // the matching tip's blink (an endless animation) ends with the matching it tells of
        component.tvPkMatching?.clearAnimation()

        component.clPkRealTimePoints?.visibility = View.VISIBLE
        component.tvOurPoints?.visibility = View.VISIBLE
        component.tvRivalPoints?.visibility = View.VISIBLE
        if (!realTimeInfoHidden) component.clPkRealTimeInfo?.visibility = View.VISIBLE

        if (complete) {
            AppLogger.logInfo(TAG, "PK_UNDERWAY_STAGE ${"onPKUnderway"} pk倒數結束")
            stopAllCountDowns()
            component.pkOutTimeHandler.restart()
            // The id is read now, so the delayed request asks for the PK that just ended even if
            // pkEntity changes within animDelay. If tvPkName is null, no request is made.
            val pkId = component.pkEntity?.pkId
            //稍后获取pk结果
            component.tvPkName?.postDelayed({
                component.getPKResult(pkId)
            }, animDelay)
        } else {
            tickCountDown(stage)
        }
    }

    private fun showChannelDouble() {
        // Tip text is the formatted channel-double message with the remaining time in brackets
        // appended.
        val stage = channelDoubleStage
        val complete = stage.countDown <= 0
        AppLogger.logInfo(TAG, "onChannelDouble countDown=" + stage.countDown)
        val channelDuration = component.pkEntity?.topChannelDoubleDurationText
        var text =
            context?.getString(R.string.pk_stage_double_channel_points_tip,
                channelDuration)
        val time = RoomTextUtils.formatDuration(stage.countDown).let { "($it)" }
        text += time
        component.ivStageTipIcon?.let {
            it.setImageResource(com.garvolio.room.R.drawable.mua_icon_pk_stage_double_points)
            it.visibility = View.VISIBLE
        }
        component.tvPkStageTipText?.let {
            it.text = text
            it.visibility = View.VISIBLE
        }
        // The two channel point views are switched on together, keyed on our side's visibility, so
        // an already visible pair is left alone.
        if (component.tvOurChanelPoints?.visibility == View.GONE) {
            component.tvOurChanelPoints?.visibility = View.VISIBLE
            component.tvRivalChannelPoints?.visibility = View.VISIBLE
        }
        if (complete) {
            finishStage(stage)
            component.pkOutTimeHandler.restart()
        } else {
            tickCountDown(stage)
        }
    }

    private fun showFirstKill() {
        // Like showChannelDouble, but with the first-kill icon and text; it hides channel points
        // instead of showing them.
        val stage = firstKillStage
        val complete = stage.countDown <= 0
        val killDuration = component.pkEntity?.firstKillDurationText
        var text = context?.getString(R.string.pk_stage_double_points_tip, killDuration)
        val time = RoomTextUtils.formatDuration(stage.countDown).let { "($it)" }
        AppLogger.logInfo(TAG, "onFirstKill countDown=${stage.countDown}")
        text += time
        component.ivStageTipIcon?.let {
            it.setImageResource(com.garvolio.room.R.drawable.mua_icon_pk_stage_first_kill)
            it.visibility = View.VISIBLE
        }
        component.tvPkStageTipText?.let {
            it.text = text
            it.visibility = View.VISIBLE
        }
        component.tvOurChanelPoints?.visibility = View.GONE
        component.tvRivalChannelPoints?.visibility = View.GONE

        if (complete) {
            finishStage(stage)
            component.pkOutTimeHandler.restart()
        } else {
            tickCountDown(firstKillStage)
        }
    }

    private fun showTopUserDouble() {
        val stage = topUserDoubleStage
        val complete = stage.countDown <= 0
        // A non-empty top user name from the entity is copied into firstKillTopUserName, so a name
        // seen earlier stays in the tip. Example: "A" on one refresh and "" on the next still
        // shows "A".
        val topUserName = component.pkEntity?.topUserName ?: ""
        AppLogger.logInfo(TAG, "onTopUserDoublePoints countDown=" + stage.countDown)
        if (topUserName.isNotEmpty()) {
            component.pkEntity?.firstKillTopUserName = topUserName
        }
        val firstKillTopUserName = component.pkEntity?.firstKillTopUserName ?: ""
        val killDuration = component.pkEntity?.topUserDoubleDurationText
        var text = context?.getString(R.string
            .pk_stage_user_get_double_points_tip, firstKillTopUserName, killDuration)
        val time = RoomTextUtils.formatDuration(stage.countDown).let { "($it)" }
        // The tip is shown only when some name is known; otherwise, or once the count is used up,
        // the cheer tip replaces it.
        val noTopUser = topUserName.isEmpty() && firstKillTopUserName.isEmpty()
        if (!complete) {
            text += time
        }
        AppLogger.logInfo(TAG,
            "用戶積分最高-noTopUser=${noTopUser}-userName=${topUserName}-toStop=${complete}-firstKillTopUserName=${firstKillTopUserName}")
        if (noTopUser) {
            showPkComeOn()
        } else if (complete && stage.countDown <= 0) {
            showPkComeOn()
        } else {
            component.ivStageTipIcon?.let {
                it.setImageResource(com.garvolio.room.R.drawable.mua_icon_pk_stage_rewards_time)
                it.visibility = View.VISIBLE
            }
            component.tvPkStageTipText?.let {
                // The user name and the bracketed time are highlighted inside the text.
                it.text = RoomTextUtils.highlightUserAndCountdown(it.context, text, firstKillTopUserName, time)
                it.visibility = View.VISIBLE
            }
        }
        if (complete) {
            AppLogger.logInfo(TAG, "用戶雙倍積分獎勵結束")
            finishStage(stage)
            component.pkOutTimeHandler.restart()
            // Runs only on the finishing call; the count is 0 afterwards, so later calls enter
            // this branch again.
            component.onTopUserDoublePointsStageFinish()
        } else {
            tickCountDown(stage)
        }
    }

    private fun showTopChannelDouble() {
        val stage = topChannelDoubleStage
        val complete = stage.countDown <= 0
        AppLogger.logInfo(TAG, "onTopChannelDoublePoints countDown=" + stage.countDown)
        val topChannelId = component.pkEntity?.topChannelId
        val channelDuration = component.pkEntity?.topChannelDoubleDurationText
        var text = context?.getString(R.string
            .pk_stage_channel_get_double_points_tip, topChannelId, channelDuration)
        val time = RoomTextUtils.formatDuration(stage.countDown).let { "($it)" }
        if (!complete) {
            text += time
        }
        // A null id gives true through the elvis, as does an empty one.
        val noTopChannel = topChannelId?.isNullOrEmpty() ?: true
        AppLogger.logInfo(TAG,
            "頻道積分最高-noTopChannel=${noTopChannel}-channelId=${topChannelId}-toStop=${complete}")
        if (noTopChannel) {
            showPkComeOn()
        } else {
            if (complete && stage.countDown <= 0) {
                showPkComeOn()
            } else {
                component.ivStageTipIcon?.let {
                    it.setImageResource(com.garvolio.room.R.drawable.mua_icon_pk_stage_points_rewards)
                    it.visibility = View.VISIBLE
                }
                component.tvPkStageTipText?.let {
                    it.text = text
                    it.visibility = View.VISIBLE
                }
            }
        }
        component.tvOurChanelPoints?.visibility = View.GONE
        component.tvRivalChannelPoints?.visibility = View.GONE
        //获得积分最多的频道显示火焰
        val fireOur = component.pkEntity?.isOurTopChannelDouble(component.roomEntity?.roomId) == true
        val fireRival = component.pkEntity?.isRivalTopChannelDouble(component.roomEntity?.roomId) == true
        // True when the last fire was drawn on one side and the entity now names the other side.
        // Example: last on our side, now fireRival, so the fire is redrawn on the rival side.
        val fireChanged = (lastFireView == component.givOurRoomFire && fireRival)
                || (lastFireView == component.givRivalRoomFire && fireOur)
        // With the fire already shown on the same side nothing is redrawn; when neither side
        // qualifies, the images are left as they are.
        if (fireShown && !fireChanged) {
            //已经在展示并且是同一个
        } else if (fireOur) {
            fireShown = true
            lastFireView = component.givOurRoomFire
            // getFireGifUrl is passed as a resource id; the other side's image is cleared so only
            // one fire shows.
            component.givOurRoomFire?.setImageResource(MuaRoomPKComponent.getFireGifUrl())
            component.givRivalRoomFire?.setImageDrawable(null)//清空
        } else if (fireRival) {
            fireShown = true
            lastFireView = component.givRivalRoomFire
            component.givOurRoomFire?.setImageDrawable(null)
            component.givRivalRoomFire?.setImageResource(MuaRoomPKComponent.getFireGifUrl())
        }

        if (complete) {
            finishStage(stage)
            component.pkOutTimeHandler.restart()
            component.onTopChannelDoublePoints()
        } else {
            tickCountDown(stage)
        }
    }

    private fun onPkIdleCheck(entity: MuaPkEntity) {
        // Runs after a delay, so it returns if the component was destroyed meanwhile, and shows
        // idle only if the entity is still idle.
        if (component.isDestroy) return
        if (entity.isPkIDLE()) {
            showIdle()
        }
    }

    private fun emptyAction() {
    }

    /**
     * The tick value is not used. Each tick repaints the underway time, then at most one
     * sub-stage, chosen in the order first kill, top user, channel double, top channel, normal;
     * refreshStage checks normal before channel double.
     */
    private fun onCountDownTick(t: Long) {
        showPkUnderway()
        if (component.pkEntity?.isFirstKill() == true) {
            showFirstKill()
        } else if (component.pkEntity?.isTopUserDouble() == true) {
            showTopUserDouble()
        } else if (component.pkEntity?.isChannelDouble() == true) {
            showChannelDouble()
        } else if (component.pkEntity?.isTopChannelDouble() == true) {
            showTopChannelDouble()
        } else if (component.pkEntity?.isNormalStage() == true) {
            showPkComeOn()
        }
    }

    private fun onCountDownError(throwable: Throwable) {
        AppLogger.logErrorTagged(TAG, "PK_UNDERWAY_STAGE.countDownTimer.doOnError=" + throwable.message)
    }

    //重置倒计时为完整时长
    private fun resetStage(stage: PKStageBean) {
        // running true makes stageHandler ignore a matching message already queued; countDown
        // returns to pkDuration and hadPass is cleared, so updateStage will switch to the stage
        // again.
        stage.running = true
        stage.countDown = stage.pkDuration
        stage.startTime = -1
        stage.hadPass = false
        stageHandler.removeMessages(stage.stageId)
        if (stage === underwayStage) {
            disposeCountDown()
        }
    }

    private fun tickCountDown(obj: PKStageBean) {
        // Counts stop at -1: 1 becomes 0, 0 becomes -1, and -1 stays.
        if (obj.countDown > -1) {
            obj.countDown = obj.countDown - 1
        }
        // Clearing running marks the stage as ticking; switchStage reads this for the underway
        // entry animation.
        obj.running = false
        // Only matching is driven by stageHandler; the other stages are decremented by the
        // underway interval's calls into their show methods.
        if (obj === matchingStage) {
            obj.startTime = System.currentTimeMillis()
            val message = Message()
            message.what = obj.stageId
            message.obj = obj
            stageHandler.removeMessages(obj.stageId)
            stageHandler.sendMessageDelayed(message, 1000)
        }
    }

    private fun finishStage(stage: PKStageBean) {
        // Setting countDown to 0 makes the next show call for this stage take its finished branch.
        stage.running = true
        stage.countDown = 0
        stageHandler.removeMessages(stage.stageId)
        if (stage === underwayStage) {
            disposeCountDown()
        }
    }

    private fun cancelStage(stage: PKStageBean) {
        // Unlike finishStage, the count is kept, so switchStage must set it afterwards.
        stage.running = true
        stageHandler.removeMessages(stage.stageId)
        if (stage === underwayStage) {
            disposeCountDown()
        }
    }

    fun refreshStage() {
        // Main entry: it maps the entity's state to a stage. For an underway PK it first updates
        // the underway stage and then, from that stage's count, the single active sub-stage.
        val pkEntity = component.pkEntity
        if (pkEntity == null) {
            AppLogger.logInfo(TAG, "pkEntity = null")
            switchStage(idleStage)
            return
        }
        if (pkEntity.isPkUnderway()) {
            AppLogger.logInfo(TAG, "PK中")
            // Computed but not acted on by updateStage; only notSamePk changes what happens.
            val first = lastPkConfigId != pkEntity.pkConfigId
            val notSamePk = lastPkId != pkEntity.pkId
            updateStage(
                pkConfigChanged = first,
                notSamePk = notSamePk,
                restDuration = pkEntity.getPKRestDuration(),
                stage = underwayStage)
            // Read after the underway update, so the sub-stage rest times are derived from the
            // current PK count.
            val countDown = underwayStage.countDown
            AppLogger.logInfo(TAG, "PK中-lastPkId=${lastPkId}-pkEntity.pkId=${pkEntity.pkId}")
            if (pkEntity.isFirstKill()) {
                updateStage(false, notSamePk, pkEntity.getFirstKillRestDuration(countDown), firstKillStage)
            } else if (pkEntity.isTopUserDouble()) {
                updateStage(false, notSamePk, pkEntity.getTopUserDoubleRestDuration(countDown), topUserDoubleStage)
            } else if (pkEntity.isNormalStage()) {
                switchStage(normalStage)
            } else if (pkEntity.isChannelDouble()) {
                updateStage(false, notSamePk, pkEntity.getChannelDoubleRestDuration(countDown), channelDoubleStage)
            } else if (pkEntity.isTopChannelDouble()) {
                // A new PK may put the fire on a different side, so the flag is cleared to force a
                // redraw.
                if (notSamePk) fireShown = false //进新的pk，重置火焰展示状态
                updateStage(false, notSamePk, pkEntity.getTopChannelDoubleRestDuration(countDown), topChannelDoubleStage)
            }
        } else if (pkEntity.isPkMatching()) {
            //进入匹配状态
            AppLogger.logInfo(TAG, "匹配中")
            switchStage(matchingStage)
        } else if (pkEntity.isPkIDLE()) {
            //进入空闲状态
            AppLogger.logInfo(TAG, "空閒")
            switchStage(idleStage)
        }
        // Stored last, so the comparisons above always use the previous refresh; null ids are
        // stored as -1.
        lastPkId = pkEntity.pkId ?: -1L
        lastPkConfigId = pkEntity.pkConfigId ?: -1L
    }

    private fun updateStage(pkConfigChanged: Boolean, notSamePk: Boolean, restDuration: Long?, stage: PKStageBean) {
        // A new PK always switches to the stage. For the same PK, the first time the stage is seen
        // (hadPass false) it switches once. After that, only a non-negative rest time smaller than
        // the local count is adopted, so the local clock never moves up. Example: local 120 and
        // entity 118 gives 118; 125 is ignored. A null rest time changes nothing.
        AppLogger.logInfo(TAG, "updateStage notSamePk=${notSamePk}-stage=${stage.stageId}-countDown=${stage.countDown}-hadPass=${stage.hadPass}-restDuration=${restDuration}")
        if (notSamePk) {
            stage.hadPass = true
            switchStage(stage)
        } else if (restDuration != null) {
            if (!stage.hadPass) {
                stage.hadPass = true
                switchStage(stage)
            } else if (restDuration >= 0 && restDuration < stage.countDown) {
                stage.countDown = restDuration
                // Only the underway stage is re-entered, which rebuilds the interval for the new
                // count; a sub-stage's lower count is shown by the next interval tick.
                if (stage === underwayStage) {
                    switchStage(stage)
                }
            }
        }
    }

    override fun destroy() {
        // Disposes the interval and drops every pending stageHandler message, which ends both
        // timers.
        destroyed = true
        disposeCountDown()
        stageHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Mutable per-stage state: startTime is set only when matching ticks, running marks a stage as
     * stopped or reset, and hadPass marks a stage that updateStage already switched to.
     */
    class PKStageBean(val stageId: Int, var pkDuration: Long, var startTime: Long = -1, var running: Boolean = true,
                      /** 秒 */
                      var countDown: Long = pkDuration,
                      /** 是否经过 */
                      var hadPass: Boolean = false)

    /**
     * Runs on the main looper, so updateMatchingText touches views on the UI thread.
     */
    private val stageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val obj: PKStageBean = msg.obj as PKStageBean
            if (msg.what == matchingStage.stageId) {
                // A stage reset, finished or cancelled since the message was posted has running
                // set, and that message is dropped.
                if (obj.running) return
                updateMatchingText()
            }
        }
    }
}
