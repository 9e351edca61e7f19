/*
 * Renders a panel showing a three-stage level progress, the stage rewards and a rotating list of
 * text tips, all refreshed from a MuaDreamyJourneyEntity passed to updateView. updateView runs
 * that entity through the rank, tip, stage, total-value and progress steps in a fixed order.
 * Progress changes become per-stage animator jobs held in a queue and played one after another,
 * each finished animator pulling the next. Tips rotate through a main-thread Handler whose three
 * message kinds chain into one another with one-second delays, and a scrolling animator moves tips
 * wider than their parent. The destroyed flag, set by destroy, stops both chains, and run snaps
 * the progress bar to its target and halts the tip cycle.
 */
package com.garvolio.room.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.transition.TransitionManager
import animation.EmptyAnimatorListener
import com.garvolio.basis.R as BasisR
import com.garvolio.dreamyjourney.entity.MuaDreamyJourneyEntity
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.room.R
import com.garvolio.room.dialog.MuaDreamyJourneyStageInstructionDialog
import com.garvolio.room.handler.GiftComboCounter
import com.garvolio.views.entity.MuaWebViewOpenEntity
import java.util.concurrent.ConcurrentLinkedQueue
import org.greenrobot.eventbus.EventBus
import ui.Destroyable
import ui.Task
import ui.WidgetInitializer

/**
 * init calls initWidget and initListener itself after inflating, while destroy and run from the
 * implemented interfaces are left for the owner to call.
 */
class MuaDreamyJourneyPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer, Destroyable, Task {
    private val TAG = "MuaDreamyJourneyPanelView"

    /**
     * Combo counter bound to the continue-send text view in initWidget; it is told when the window
     * hides and is destroyed with the panel.
     */
    private var giftSendHandler: GiftComboCounter? = null

    /**
     * Total time in milliseconds for one progress update: stages that are run past share it by
     * their part of the distance, and the layout transition uses it whole.
     */
    private val animDuration = 950L
    /**
     * Room, sequence, level and percentage from the previous update; updateProgressAnimation
     * compares the new entity against these and overwrites them at its end.
     */
    private var roomId: Long = 0L
    private var seqId: Long = 0L
    private var lastPercentage = 0
    private var lastLevel = 0

    /**
     * Set once by destroy; the handler, playNextTask, the marquee end listener and the layout
     * transition check it so no new work starts afterwards.
     */
    private var destroyed = false
    /**
     * Pending per-stage progress jobs, consumed in order by playNextTask; each job's animator
     * calls playNextTask when it ends, so the queue drains one job at a time.
     */
    private val taskQueue = ConcurrentLinkedQueue<MarqueeTask>()
    /**
     * Job now playing, or null once the queue runs dry; updateProgressAnimation starts the queue
     * only when this is null or belongs to another room or sequence, so jobs added mid-play wait
     * their turn.
     */
    private var currentTask: MarqueeTask? = null

    /**
     * One reusable animator per stage, created on first need by prepareProgressAnimator; each
     * writes its animated value into the stage progress bar.
     */
    private var lvUpAnimator1: ValueAnimator? = null
    private var lvUpAnimator2: ValueAnimator? = null
    private var lvUpAnimator3: ValueAnimator? = null
    /**
     * Shared animator that scrolls the current tip left; it is created once, so the tip position
     * needed at its end travels in the text view's tag.
     */
    private var marqueeAnimator: ValueAnimator? = null

    /**
     * True from the first frame of a tip scroll until its end listener runs; updateTips defers new
     * tips while it is set.
     */
    var marqueeRunning = false
    /**
     * Tells the marquee end listener that pendingTips must replace the shown list when the current
     * scroll finishes.
     */
    var hasNewTipsNeedUpdate = false
    /**
     * Until the first updateView, progress is set without animation and without a layout
     * transition; updateProgressAnimation clears it.
     */
    var firstShow = true
    /**
     * Latest tip list held back while a scroll is running, applied by the marquee end listener.
     */
    private var pendingTips: List<String>? = null
    /**
     * Must be set by the owner for showStageInstruction to open its dialog; while null the stage
     * clicks do nothing.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * These lazy lookups must first run after View.inflate in init; lazy keeps its first result,
     * so an earlier access would keep null for good.
     */
    private val rootCl: ConstraintLayout? by lazy { findViewById<ConstraintLayout>(R.id.cl_dreamy_journey_root) }
    private val curTipParent: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.fl_cur_tip_parent) }
    private val curTipTV: TextView? by lazy { findViewById<TextView>(R.id.tv_cur_tip) }
    private val tipIconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_tip_icon) }
    private val rankIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_rank) }
    private val closeIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val curStageProgressBar: ProgressBar? by lazy { findViewById<ProgressBar>(R.id.pb_bg_circle_progress_2) }
    private val curTotalValueTV: TextView? by lazy { findViewById<TextView>(R.id.tv_indicator_cur_total_value) }
    private val curShipIconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_cur_stage_ship_icon) }
    private val curShipNameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_cur_stage_ship_name) }
    private val lackingStateTV: TextView? by lazy { findViewById<TextView>(R.id.tv_lacking_state) }
    private val nextLackingValueTV: TextView? by lazy { findViewById<TextView>(R.id.tv_next_stage_lacking_value) }
    private val totalProgressBar: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_horizontal_progress_2) }
    private val totalProgressIndicatorStart: View? by lazy { findViewById<View>(R.id.v_horizontal_progress_1_start) }
    private val stageShip1Fl: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.fl_stage_ship_1) }
    private val stageShip2Fl: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.fl_stage_ship_2) }
    private val stageShip3Fl: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.fl_stage_ship_3) }
    private val stageShip1BgV: View? by lazy { findViewById<View>(R.id.v_stage_ship_1_bg) }
    private val stageShip2BgV: View? by lazy { findViewById<View>(R.id.v_stage_ship_2_bg) }
    private val stageShip3BgV: View? by lazy { findViewById<View>(R.id.v_stage_ship_3_bg) }
    private val stageShip1IconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_1_icon) }
    private val stageShip2IconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_2_icon) }
    private val stageShip3IconIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_3_icon) }
    private val stageShip1LockIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_1_lock) }
    private val stageShip2LockIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_2_lock) }
    private val stageShip3LockIV: ImageView? by lazy { findViewById<ImageView>(R.id.iv_stage_ship_3_lock) }
    private val stageShip1NameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_stage_ship_name_1) }
    private val stageShip2NameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_stage_ship_name_2) }
    private val stageShip3NameTV: TextView? by lazy { findViewById<TextView>(R.id.tv_stage_ship_name_3) }
    private val continueSendGiftTv: TextView? by lazy { findViewById<TextView>(R.id.tv_gift_send_continue) }

    /**
     * Latest data from updateView; every update step reads it and treats null fields as zero,
     * false or empty.
     */
    var dreamyEntity: MuaDreamyJourneyEntity? = null
    /**
     * Tips now rotating; handler messages carry indices into this list, and setTips replaces it.
     */
    private var tipList: List<String> = mutableListOf()

    /**
     * Main-thread handler driving the tip cycle; each method that schedules on it clears all its
     * pending messages first, so at most one cycle message waits at a time.
     */
    private var handler: Handler? = null

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Messages arriving after destroy are ignored. Bad payloads are logged instead of
                // crashing the main thread.
                if (destroyed) return
                try {
                    when (msg.what) {
                        // Advances the index, wrapping to 0 after the last tip: with three tips
                        // index 2 goes to 0, and an empty list also gives 0. The next tip is shown
                        // one second later.
                        MSG_NEXT_TIP -> {
                            val curPosition = msg.obj as Int
                            val nextPosition = if (curPosition < tipList.size - 1) curPosition + 1 else 0
                            sendNextTipDelayed(nextPosition)
                        }

                        // Shows the tip at this index; showTip then schedules MSG_START_MARQUEE
                        // one second later.
                        MSG_SHOW_TIP -> {
                            val curPosition = msg.obj as Int
                            val nextPosition = curPosition
                            showTip(nextPosition)
                        }

                        // Decides whether the shown tip scrolls or just waits before the next one.
                        MSG_START_MARQUEE -> {
                            val curPosition = msg.obj as Int
                            startCurTipMarquee(curPosition)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(TAG, "handleMessage" + e.message)
                }
            }
        }

        // The layout is inflated before initWidget and initListener so their lazy view lookups
        // find the views.
        View.inflate(context, R.layout.mua_view_dreamy_journey_panel, this)
        initWidget()
        initListener()
    }

    /**
     * One progress animation job: the stage animator to run, its range in progress-bar units and
     * its duration, tagged with the room and sequence it was built for.
     */
    class MarqueeTask(var roomId: Long, var seqId: Long) {
        var animator: ValueAnimator? = null
        var duration = 0L
        var start = 0
        var end = 0

        /**
         * True when either id differs; tells whether the playing job belongs to an older sequence.
         */
        fun isDifferentTask(roomId: Long, seqId: Long): Boolean {
            return this.roomId != roomId || this.seqId != seqId
        }

        override fun toString(): String =
            "{ roomId=$roomId, seqId=$seqId, duration=$duration, start=$start, end=$end }"

        /**
         * Writes range and duration into the animator just before starting it, since the same
         * stage animator can serve other jobs later.
         */
        fun start() {
            animator?.setIntValues(start, end)
            animator?.duration = duration
            animator?.start()
        }
    }

    /**
     * Starts an AutoTransition on the indicator's parent so layout changes made after this call
     * animate over animDuration; updateView calls it before repositioning the indicator for that
     * reason.
     */
    private fun beginTotalProgressTransition() {
        if (destroyed) return
        val transition = androidx.transition.AutoTransition().apply {
            setDuration(animDuration)
        }
        TransitionManager.beginDelayedTransition(totalProgressIndicatorStart?.parent as ViewGroup, transition)
    }

    /**
     * Places the progress indicator and sizes the horizontal progress bar from three stage
     * segments and their gaps, the current level's segment filled by its percentage.
     */
    private fun updateProgressIndicatorPosition() {
        val curPercentage = dreamyEntity?.percentage ?: 0
        val curLevel = dreamyEntity?.level ?: 0
        val indicatorLp = totalProgressIndicatorStart?.layoutParams as ConstraintLayout.LayoutParams
        val progressBarLp = totalProgressBar?.layoutParams as LinearLayout.LayoutParams
        val lvWidth1 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_45dp)
        val lvWidth2 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_69dp)
        val lvWidth3 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_77dp)
        var spaceWidth1 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_12dp)
        val spaceWidth2 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_12dp)
        val spaceWidth3 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_6dp)
        val progressBarWidth1 = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_1dp)
        val initWidth = totalProgressBar?.width
        val marginLeft = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_85dp)
        // Worked example taking each dimension as its named number of pixels: level 1 at 50% gives
        // 85 + 45 + 12 + 69 × 0.5 = 176.5, so the margin set below is 176 + 3 = 179. Level 0
        // subtracts one bar width here and adds three below, a net two. Levels 3 and above pin to
        // the end; negative levels give 0.
        val indicatorLeft = when (curLevel) {
            0 -> marginLeft + lvWidth1 * (curPercentage / 100f) - progressBarWidth1
            1 -> {
                if (curPercentage == 0) {
                    // At exactly 0% on level 1 the first gap counts half, 6 instead of 12; this
                    // var stays halved for the width calculation below too.
                    spaceWidth1 /= 2
                }
                marginLeft + lvWidth1 + spaceWidth1 + lvWidth2 * (curPercentage / 100f)
            }

            2 -> {
                val curSpaceWidth2 = if (curPercentage == 0) spaceWidth2 / 2 else spaceWidth2
                marginLeft + lvWidth1 + spaceWidth1 + lvWidth2 + curSpaceWidth2 + lvWidth3 * (curPercentage / 100f)
            }

            else -> if (curLevel >= 3) {
                (marginLeft + lvWidth1 + spaceWidth1 + lvWidth2 + spaceWidth2 + lvWidth3 + spaceWidth3).toFloat()
            } else {
                0f
            }
        }
        indicatorLp.leftMargin = indicatorLeft.toInt() + progressBarWidth1 * 3
        // Bar width follows the same segments without the left margin; level 2 at 25% gives 45 +
        // 12 + 69 + 12 + 77 × 0.25 = 157.25, cut to 157.
        val progressWidth = when (curLevel) {
            0 -> lvWidth1 * (curPercentage / 100f)
            1 -> {
                var baseWidth = lvWidth1 + spaceWidth1 + lvWidth2 * (curPercentage / 100f)
                if (curPercentage == 0) {
                    // Level 1 at 0% adds the halved gap again plus 0.5: 45 + 6 + 0 + 6.5 = 57.5,
                    // set as 57.
                    baseWidth += (spaceWidth1 + .5f)
                }
                baseWidth
            }

            2 -> lvWidth1 + spaceWidth1 + lvWidth2 + spaceWidth2 + lvWidth3 * (curPercentage / 100f)
            else -> if (curLevel >= 3) {
                (lvWidth1 + spaceWidth1 + lvWidth2 + spaceWidth2 + lvWidth3 + spaceWidth3).toFloat() + progressBarWidth1
            } else {
                0f
            }
        }
        progressBarLp.width = progressWidth.toInt()
        // Layout params are reassigned, which requests a layout, only when the measured width
        // differs from the new one or is unknown; the indicator's margin is written into its
        // params in place.
        if (initWidth == null || initWidth != progressBarLp.width) {
            totalProgressBar?.layoutParams = progressBarLp
        }
    }

    /**
     * Turns a change in level or percentage into queued stage animations on the circular progress
     * bar, which stores 100 minus the percentage; level 3 and above counts as 100%.
     */
    private fun updateProgressAnimation() {
        val curPercentage = dreamyEntity?.percentage ?: 0
        val curLevel = dreamyEntity?.level ?: 0
        val usedPercentage = if (curLevel >= 3) {
            100
        } else {
            curPercentage
        }
        val currentValue = curStageProgressBar?.progress ?: 0
        // For example 30% becomes 70; initWidget flips the bar vertically with scaleY -1.
        val targetValue = 100 - usedPercentage
        val isLvProgressNoChange =
            dreamyEntity?.isLvProgressNoChange(roomId, seqId, lastLevel, lastPercentage) ?: false
        val isNoSameSeq = dreamyEntity?.isNoSameSeq(roomId, seqId) ?: false
        // On a new room or sequence the baseline becomes the entity's own room, sequence and level
        // at 0%, so animation starts from empty.
        if (isNoSameSeq) {
            roomId = dreamyEntity?.roomId ?: 0L
            seqId = dreamyEntity?.seqId ?: 0L
            lastLevel = dreamyEntity?.level ?: 0
            lastPercentage = 0
        }
        // First display jumps straight to the target.
        if (firstShow) {
            firstShow = false
            curStageProgressBar?.progress = targetValue
        } else {
            // The entity decides, from the stored baseline, which stages the change covers and
            // which it runs past; each covered stage gets one job.
            if (!isLvProgressNoChange) {
                val isLvUpCover1 = dreamyEntity?.isLvUpCover1(roomId, seqId, lastLevel) ?: false
                val isLvUpCover2 = dreamyEntity?.isLvUpCover2(roomId, seqId, lastLevel) ?: false
                val isLvUpCover3 = dreamyEntity?.isLvUpCover3(roomId, seqId, lastLevel) ?: false

                val isLvUpOver1 = dreamyEntity?.isLvUpOver1(roomId, seqId, lastLevel) ?: false
                val isLvUpOver2 = dreamyEntity?.isLvUpOver2(roomId, seqId, lastLevel) ?: false
                val isLvUpOver3 = dreamyEntity?.isLvUpOver3(roomId, seqId, lastLevel) ?: false

                // A stage run past animates to 100 and the following stage starts from 0. Example:
                // from 40% to 30% with stage 1 run past and stage 2 covered: distance1 = 100 − 40
                // = 60, distance2 = 30 − 0 = 30, total 90.
                val start1 = if (isLvUpOver1) 0 else lastPercentage
                val start2 = if (isLvUpOver2) 0 else lastPercentage
                val end1 = if (isLvUpOver1) 100 else usedPercentage
                val end2 = if (isLvUpOver2) 100 else usedPercentage
                val end3 = if (isLvUpOver3) 100 else usedPercentage
                val distance1 = if (isLvUpCover1) end1 - lastPercentage else 0
                val distance2 = if (isLvUpCover2) end2 - start1 else 0
                val distance3 = if (isLvUpCover3) end3 - start2 else 0
                val totalDistance = distance1 + distance2 + distance3
                if (totalDistance <= 0) {
                    AppLogger.logInfo(TAG, "總進度變化為0")
                }
                if (isLvUpCover1) {
                    prepareProgressAnimator(0)
                    val task = MarqueeTask(roomId, seqId)
                    task.animator = lvUpAnimator1
                    // In that example job 1 lasts 950 × 60 / 90 = 633 ms and runs 60 → 0 in bar
                    // units; job 2 is not run past, so it takes the full 950 ms from 100 to 70.
                    task.duration = if (isLvUpOver1 && totalDistance > 0) {
                        (animDuration * (distance1 / totalDistance.toFloat())).toLong()
                    } else {
                        animDuration
                    }
                    // With no total change the job starts from the bar's current value instead of
                    // the baseline.
                    task.start = if (totalDistance == 0) currentValue else 100 - lastPercentage
                    task.end = 100 - end1
                    taskQueue.offer(task)
                }
                if (isLvUpCover2) {
                    prepareProgressAnimator(1)
                    val task = MarqueeTask(roomId, seqId)
                    task.animator = lvUpAnimator2
                    task.duration = if (isLvUpOver2 && totalDistance > 0) {
                        (animDuration * (distance2 / totalDistance.toFloat())).toLong()
                    } else {
                        animDuration
                    }
                    // Later stages start from 0 when the stage before was run past, else from the
                    // old percentage.
                    task.start = 100 - start1
                    task.end = 100 - end2
                    taskQueue.offer(task)
                }
                if (isLvUpCover3) {
                    prepareProgressAnimator(2)
                    val task = MarqueeTask(roomId, seqId)
                    task.animator = lvUpAnimator3
                    task.duration = if (isLvUpOver3 && totalDistance > 0) {
                        (animDuration * (distance3 / totalDistance.toFloat())).toLong()
                    } else {
                        animDuration
                    }
                    task.start = 100 - start2
                    task.end = 100 - end3
                    taskQueue.offer(task)
                }
                // Starts playback only if nothing is playing for this room and sequence; otherwise
                // the running animator's end listener picks up the new jobs.
                if (currentTask == null || currentTask!!.isDifferentTask(roomId, seqId)) {
                    playNextTask()
                }
            } else {
                // When the entity reports no change, the bar is set to the target without
                // animation.
                curStageProgressBar?.progress = targetValue
            }
        }
        // Stored after queuing so the next update compares against this one; lastPercentage keeps
        // the clamped value.
        roomId = dreamyEntity?.roomId ?: 0L
        seqId = dreamyEntity?.seqId ?: 0L
        lastLevel = dreamyEntity?.level ?: 0
        lastPercentage = usedPercentage
    }

    /**
     * Creates the stage animator for index 0, 1 or 2 on first use; other indexes do nothing. Each
     * animator's end calls playNextTask, which chains the queue, and a cancel also counts as an
     * end.
     */
    private fun prepareProgressAnimator(index: Int) {
        when (index) {
            0 -> {
                if (lvUpAnimator1 == null) {
                    lvUpAnimator1 = ValueAnimator().apply {
                        addUpdateListener { curStageProgressBar?.progress = it.animatedValue as Int }
                        addListener(object : EmptyAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                playNextTask()
                            }
                        })
                    }
                }
            }

            1 -> {
                if (lvUpAnimator2 == null) {
                    lvUpAnimator2 = ValueAnimator().apply {
                        addUpdateListener { curStageProgressBar?.progress = it.animatedValue as Int }
                        addListener(object : EmptyAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                playNextTask()
                            }
                        })
                    }
                }
            }

            2 -> {
                if (lvUpAnimator3 == null) {
                    lvUpAnimator3 = ValueAnimator().apply {
                        addUpdateListener { curStageProgressBar?.progress = it.animatedValue as Int }
                        addListener(object : EmptyAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                playNextTask()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Rank icon appears only when rankH5 is non-empty.
     */
    fun updateRankVisibility() {
        rankIV?.visibility = if (TextUtils.isEmpty(dreamyEntity?.rankH5)) GONE else VISIBLE
    }

    /**
     * Builds the tip texts from the entity's prompts and hands them to the rotation, either now or
     * after the running scroll.
     */
    fun updateTips() {
        val curUserLevel = dreamyEntity?.level ?: 0
        val onMic = dreamyEntity?.onMic ?: false

        val curUserMaxLevel = dreamyEntity?.userLevel ?: 0
        // The value for the level after the user's highest one fills the && placeholder; with no
        // such level, val-replace prompts are dropped below.
        val userNextLevel = dreamyEntity?.userSpaceshipLevels?.find { it.level == curUserMaxLevel + 1 }
        val curLevel = userNextLevel?.level
        val curLevelRequiredValue = curLevel?.let {
            dreamyEntity?.getUserLevel(it)
        }
        val lackingValue = curLevelRequiredValue?.value

        // First filter keeps prompts for the current mic state or for everyone.
        val tempList1 = dreamyEntity?.prompts?.let { promptList ->
            promptList.filter { prompt ->
                (prompt.isOnMicShow() && onMic) ||
                        (prompt.isOnMicDown() && !onMic) ||
                        prompt.isAllShow()
            }
        }

        // Second filter keeps prompts shown directly, and replace-type prompts only while the
        // user's highest level is at most the prompt's level, a null level counting as 0.
        val tempList2 = tempList1?.filter { prompt ->
            prompt.isDirectlyShow() ||
                    (prompt.isValReplace() && curUserMaxLevel <= (prompt.level ?: 0)) ||
                    (prompt.isLevelReplace() && curUserMaxLevel <= (prompt.level ?: 0))
        }
        val tipList: MutableList<String> = mutableListOf()
        (tempList2 ?: mutableListOf()).forEach { prompt ->
            val msg = prompt.msg ?: return@forEach
            val newMsg = when {
                // Prompts with a null msg are skipped; every && is replaced with the value.
                prompt.isValReplace() -> lackingValue?.let { value ->
                    msg.replace("&&", value.toString())
                }

                else -> msg
            }
            newMsg?.let { tipList.add(it) }
        }
        AppLogger.logDebug(TAG, "tipList=$tipList")
        try {
            // Compares against the list now rotating, not this local one.
            hasNewTipsNeedUpdate = tipsChanged(tipList)
            AppLogger.logDebug(
                TAG, "hasNewTipsNeedUpdate=$hasNewTipsNeedUpdate-isMarqueeRunning=$marqueeRunning"
            )
            // A single tip is reapplied even when unchanged, restarting its cycle; a running
            // scroll defers the new list to its end listener.
            if (hasNewTipsNeedUpdate || tipList.size == 1) {
                if (marqueeRunning) {
                    hasNewTipsNeedUpdate = true
                    pendingTips = tipList
                } else {
                    pendingTips = null
                    setTips(tipList)
                }
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "updateTips error=$e")
        }
    }

    /**
     * Lists differ if their sizes differ or any position holds different text.
     */
    private fun tipsChanged(newTips: List<String>): Boolean {
        return if (tipList.size != newTips.size) true
        else tipList.indices.any { tipList[it] != newTips[it] }
    }

    /**
     * Takes the next job, or null when the queue is empty, and starts it; does nothing after
     * destroy.
     */
    private fun playNextTask() {
        if (destroyed) return
        currentTask = taskQueue.poll()
        currentTask?.start()
    }

    private fun updateTotalValue() {
        curTotalValueTV?.text = (dreamyEntity?.totalValue ?: 0).toString()
    }

    /**
     * Shows the current ship image and marks ships 1 to 3 unlocked once the level reaches their
     * number. Example: level 1 unlocks ship 1, leaves ships 2 and 3 at 0.6 alpha with locks shown,
     * and names stage 2 as current.
     */
    private fun updateStageShips() {
        val curLevel = dreamyEntity?.level ?: 0
        // Current stage is level + 1, capped at 3.
        val curStageMaxLevel = if (curLevel >= 3) 3 else curLevel + 1

        GlideImageLoader.displayUrlPlain(context, dreamyEntity?.curLevel?.img, curShipIconIV)

        val curShip1Level = if (curLevel >= 1) 1 else 0
        val alpha1 = if (curShip1Level != 0) 1f else 0.6f
        stageShip1BgV?.alpha = alpha1
        stageShip1IconIV?.alpha = alpha1
        stageShip1LockIV?.visibility = if (curShip1Level != 0) GONE else VISIBLE
        GlideImageLoader.displayUrlPlain(context, dreamyEntity?.getLevel(1)?.giftImg, stageShip1IconIV)
        stageShip1NameTV?.text = dreamyEntity?.getLevel(1)?.giftName

        val curShip2Level = if (curLevel >= 2) 1 else 0
        val alpha2 = if (curShip2Level != 0) 1f else 0.6f
        stageShip2BgV?.alpha = alpha2
        stageShip2IconIV?.alpha = alpha2
        stageShip2LockIV?.visibility = if (curShip2Level != 0) GONE else VISIBLE
        GlideImageLoader.displayUrlPlain(context, dreamyEntity?.getLevel(2)?.giftImg, stageShip2IconIV)
        stageShip2NameTV?.text = dreamyEntity?.getLevel(2)?.giftName

        val alpha3 = if (curLevel >= 3) 1f else 0.6f
        stageShip3BgV?.alpha = alpha3
        stageShip3IconIV?.alpha = alpha3
        stageShip3LockIV?.visibility = if (curLevel >= 3) GONE else VISIBLE
        GlideImageLoader.displayUrlPlain(context, dreamyEntity?.getLevel(3)?.giftImg, stageShip3IconIV)
        stageShip3NameTV?.text = dreamyEntity?.getLevel(3)?.giftName

        // From level 3 on, the lacking text switches to the unlocked string without the icon, and
        // the next-stage value is hidden.
        curShipNameTV?.text = context.getString(com.garvolio.resource.R.string.current_stage, curStageMaxLevel)
        lackingStateTV?.let {
            it.text = it.context.getString(
                if (curLevel >= 3) {
                    com.garvolio.resource.R.string.had_unlock
                } else {
                    com.garvolio.resource.R.string.lacking
                }
            )
            it.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                if (curLevel >= 3) 0 else R.drawable.mua_icon_voice_hot, 0
            )
        }
        // The amount shown is the entity's lacking value for the current stage.
        nextLackingValueTV?.let {
            it.text = it.context.getString(
                com.garvolio.resource.R.string.unlock, dreamyEntity?.getLackingValue(curStageMaxLevel)
            )
            it.visibility = if (curLevel >= 3) GONE else VISIBLE
        }
    }

    /**
     * Entry point for new data. Order matters: firstShow is read before updateProgressAnimation
     * clears it, and the transition must start before updateProgressIndicatorPosition changes
     * layout params so those changes animate.
     */
    fun updateView(dreamyEntity: MuaDreamyJourneyEntity?) {
        this.dreamyEntity = dreamyEntity
        AppLogger.logDebug(TAG, "updateView dreamyEntity=$dreamyEntity")

        updateRankVisibility()
        updateTips()
        updateStageShips()
        updateTotalValue()
        if (!firstShow) beginTotalProgressTransition()
        updateProgressAnimation()
        updateProgressIndicatorPosition()
    }

    /**
     * Schedules MSG_SHOW_TIP for this index one second later, after clearing every pending
     * message.
     */
    fun sendNextTipDelayed(curPosition: Int) {
        handler?.removeCallbacksAndMessages(null)
        handler?.apply {
            val msg = Message.obtain().apply {
                what = MSG_SHOW_TIP
                obj = curPosition
            }
            sendMessageDelayed(msg, 1000L)
        }
    }

    /**
     * Schedules MSG_START_MARQUEE for this index one second later, after clearing every pending
     * message.
     */
    fun sendShowTipDelayed(curPosition: Int) {
        handler?.removeCallbacksAndMessages(null)
        handler?.apply {
            val msg = Message.obtain().apply {
                what = MSG_START_MARQUEE
                obj = curPosition
            }
            sendMessageDelayed(msg, 1000L)
        }
    }

    /**
     * Replaces the list and restarts the cycle at index 0; an empty list blanks the text and
     * schedules nothing.
     */
    fun setTips(tipList: List<String>) {
        this.tipList = tipList
        showTip(0)
    }

    /**
     * Resets the scroll offset and shows the tip; fromScroller false ends the cycle here by
     * scheduling nothing. Out-of-range indexes blank the text.
     */
    private fun showTip(tipPosition: Int, fromScroller: Boolean = true) {
        if (tipPosition < tipList.size) {
            curTipTV?.translationX = 0f
            curTipTV?.text = tipList[tipPosition]
            if (fromScroller) sendShowTipDelayed(tipPosition)
        } else {
            curTipTV?.text = ""
        }
        // The tip icon follows detailH5 on every call.
        tipIconIV?.visibility = if (TextUtils.isEmpty(dreamyEntity?.detailH5)) GONE else VISIBLE
    }

    /**
     * Schedules MSG_NEXT_TIP one second later and resets the scroll offset; public callers can
     * restart the cycle from any index.
     */
    fun startTipMarquee(curPosition: Int) {
        handler?.removeCallbacksAndMessages(null)
        handler?.apply {
            val msg = Message.obtain().apply {
                what = MSG_NEXT_TIP
                obj = curPosition
            }
            sendMessageDelayed(msg, 1000L)
        }
        curTipTV?.translationX = 0f
    }

    /**
     * Scrolls the shown tip only if it is wider than its parent; otherwise it waits for the next
     * tip or, for a lone tip, stops the cycle.
     */
    private fun startCurTipMarquee(curPosition: Int) {
        if (destroyed) return
        val curTipTV = curTipTV ?: return
        // Width needed is the measured text plus left and right padding.
        val textWidth = (curTipTV.paint.measureText(curTipTV.text.toString())
            .toInt() + (((curTipTV.paddingLeft + curTipTV.paddingRight) )))
        if ((curTipParent?.width ?: 0) >= textWidth) {
            try {
                // A single tip that fits and is still the shown text needs no rotation, so the
                // cycle ends here until setTips runs again.
                if (tipList.size == 1 && curPosition == 0 && tipList[0] == curTipTV.text) {
                    AppLogger.logInfo(TAG, "只有一條，且沒有超出父容器範圍，不用輪循")
                    showTip(curPosition, false)
                } else {
                    startTipMarquee(curPosition)
                }
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, "startCurTipMarqueeAnimate error:" + e.message)
            }
            return
        }
        // The reused animator's end listener reads this position back, since it cannot capture
        // each call's index.
        curTipTV.setTag(BasisR.id.item_position, curPosition)
        // Posted so the animation starts after the handler message returns; destroy may have run
        // by then.
        post {
            if (destroyed) return@post
            if (marqueeAnimator == null) {
                marqueeAnimator = ValueAnimator().apply {
                    addUpdateListener {
                        // marqueeRunning turns true on the first frame, not at start().
                        marqueeRunning = true
                        curTipTV.translationX = (it.animatedValue as Int).toFloat()
                    }
                    addListener(object : EmptyAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            // A negative stored position falls back to 0.
                            val finishPosition = (this@MuaDreamyJourneyPanelView.curTipTV?.getTag(
                                BasisR.id.item_position
                            ) as Int).let { if (it < 0) 0 else it }
                            AppLogger.logInfo(
                                TAG,
                                "跑馬燈動畫結束-it.text=${curTipTV.text}-hasNewTipsNeedUpdate=${hasNewTipsNeedUpdate}-finishPosition=$finishPosition"
                            )
                            if (destroyed) return
                            marqueeRunning = false
                            // Deferred tips restart the rotation at 0; otherwise the cycle moves
                            // on to the tip after finishPosition. Because cancel also ends the
                            // animation, run and onWindowVisibilityChanged land here too.
                            if (hasNewTipsNeedUpdate && pendingTips != null) {
                                hasNewTipsNeedUpdate = false
                                pendingTips?.let { setTips(it) }
                                pendingTips = null
                            } else {
                                startTipMarquee(finishPosition)
                            }
                        }
                    })
                }
            }
            // Duration is 25 ms per unit that ScreenUtils.pxToDp returns for the width, so 200
            // gives 5000 ms; the text moves from 0 to minus its full width and leaves on the left.
            marqueeAnimator?.duration = ScreenUtils.pxToDp(textWidth) * 25L
            marqueeAnimator?.setIntValues(0, -textWidth)
            marqueeAnimator?.start()
        }
    }

    /**
     * Opens the instruction dialog for a stage with that level's description under the
     * instructionContent key; does nothing without fragmentManager.
     */
    fun showStageInstruction(level: Int) {
        val fragmentManager = fragmentManager ?: return
        MuaDreamyJourneyStageInstructionDialog().apply {
            arguments = Bundle().apply {
                putString(
                    "instructionContent",
                    dreamyEntity?.getLevel(level)?.levelDesc
                )
            }
            show(
                fragmentManager, "MuaDreamyJourneyStageInstructionDialog"
            )
        }
    }

    /**
     * Posts an open request on the default EventBus; whichever subscriber handles
     * MuaWebViewOpenEntity opens the url.
     */
    private fun openWebUrl(url: String?) {
        val event = MuaWebViewOpenEntity()
        event.openType = 1
        event.openUrl = url
        event.needAppend = true
        EventBus.getDefault().post(event)
    }

    /**
     * Callback for the close button, fired after the panel hides itself.
     */
    interface MarqueeListener {
        fun onMarqueeFinished()
    }

    var listener: MarqueeListener? = null

    /**
     * Task entry: snaps the bar to its target without animation and stops the tip cycle.
     * Cancelling the marquee runs its end listener, which schedules a message, so removing
     * messages has to come after it.
     */
    override fun run() {
        val curPercentage = dreamyEntity?.percentage ?: 0
        val curLevel = dreamyEntity?.level ?: 0
        val usedPercentage = if (curLevel >= 3) {
            100
        } else {
            curPercentage
        }
        val targetValue = 100 - usedPercentage
        curStageProgressBar?.progress = targetValue
        if (marqueeAnimator != null && marqueeAnimator!!.isRunning) {
            marqueeAnimator?.cancel()
        }
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Runs once; destroyed is set before the cancels so the end listeners they trigger find it and
     * start no queued jobs.
     */
    override fun destroy() {
        if (!destroyed) {
            destroyed = true
            giftSendHandler?.destroy()
            taskQueue.clear()
            lvUpAnimator1?.cancel()
            lvUpAnimator2?.cancel()
            lvUpAnimator3?.cancel()
            handler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Debounced click listeners: tip text and icon open detailH5, the rank icon opens rankH5, each
     * ship opens its stage instructions.
     */
    override fun initListener() {
        rootCl?.let {
            // Consumes clicks on the panel background.
            ViewUtils.setDebouncedClickListener(it) { }
        }
        curTipTV?.let {
            ViewUtils.setDebouncedClickListener(it) { openWebUrl(dreamyEntity?.detailH5) }
        }
        tipIconIV?.let {
            ViewUtils.setDebouncedClickListener(it) { openWebUrl(dreamyEntity?.detailH5) }
        }
        rankIV?.let {
            ViewUtils.setDebouncedClickListener(it) { openWebUrl(dreamyEntity?.rankH5) }
        }
        // Close hides the panel and notifies listener; the panel is not destroyed here.
        closeIV?.let {
            ViewUtils.setDebouncedClickListener(it) {
                visibility = GONE
                listener?.onMarqueeFinished()
            }
        }
        stageShip1Fl?.let {
            ViewUtils.setDebouncedClickListener(it) { showStageInstruction(1) }
        }
        stageShip2Fl?.let {
            ViewUtils.setDebouncedClickListener(it) { showStageInstruction(2) }
        }
        stageShip3Fl?.let {
            ViewUtils.setDebouncedClickListener(it) { showStageInstruction(3) }
        }
    }

    /**
     * Runs after inflation; flips the stage bar vertically and binds the combo counter to its text
     * view.
     */
    override fun initWidget() {
        clipChildren = false
        curStageProgressBar?.scaleY = -1f
        giftSendHandler = GiftComboCounter(continueSendGiftTv).also { it.bind() }
    }

    /**
     * Pending tip messages are dropped on detach; destroyed is not set, so a later setTips or
     * updateTips restarts the cycle.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Marks the combo counter hidden whenever the window is not visible. Cancelling a running
     * scroll fires its end listener, which schedules the next tip.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        giftSendHandler?.hidden = visibility != VISIBLE
        if (marqueeAnimator != null && marqueeAnimator!!.isRunning) {
            marqueeAnimator?.cancel()
        }
    }

    /**
     * Message kinds of the tip cycle: SHOW_TIP leads to START_MARQUEE, which leads to NEXT_TIP,
     * which leads back to SHOW_TIP.
     */
    companion object {
        private const val MSG_NEXT_TIP = 1
        private const val MSG_SHOW_TIP = 2
        private const val MSG_START_MARQUEE = 3
    }
}
