/*
 * Shows the team-fight notice line (a countdown or a fixed message) and, during a double-reward
 * countdown, a user name, driven by setNotice calls and, after bindViewModel, by config LiveData.
 * setNotice branches on entity.status. Waiting states reset to a first-kill prompt, success starts
 * a one-second coroutine countdown for either the first-kill timer or the double-reward timer, and
 * an ended fight cancels it. countdownJob, lastNoticeType and lastUpdateTime are shared between
 * these paths so that repeated updates within one second do not restart the same countdown.
 * Detaching the view cancels any running countdown.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.resource.R
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.teamfight.entity.FightCodeHolder
import com.garvolio.teamfight.entity.MuaTeamFightConfigVo
import com.garvolio.teamfight.entity.MuaTeamFightInfoEntity
import com.garvolio.teamfight.entity.ResultStateHolder.INSTANCE as ResultState
import com.garvolio.teamfight.entity.StateHolder.INSTANCE as States
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MuaTeamFightNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val TAG = "MuaTeamFightNoticeView"

    private val noticeText: TextView
    private val userNameText: TextView
    private var status = ResultState.failed
    /**
     * Kind of countdown last started; States.failed after a reset and States.pending after the
     * static success text, so the next timed success update always differs from it and starts a
     * countdown.
     */
    private var lastNoticeType: Int = States.failed
    /**
     * Wall-clock millis of the last countdown start; starting at 0 lets the first update pass the
     * 1000 ms check.
     */
    private var lastUpdateTime: Long = 0L
    /**
     * Set by bindViewModel; its config firstKillTimer takes priority over the entity's value when
     * resetting.
     */
    private var viewModel: MuaTeamFightViewModel? = null
    private var countdownJob: Job? = null
    /**
     * True from the launch of a countdown until it finishes naturally or cancelCountdown runs.
     */
    private var countingDown: Boolean = false

    init {
        View.inflate(context, com.garvolio.room.R.layout.mua_view_team_fight_notice, this)
        noticeText = findViewById(com.garvolio.room.R.id.tv_notice)
        userNameText = findViewById(com.garvolio.room.R.id.tv_user_name)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // lifecycleScope belongs to the owner, not this view, so without this the coroutine would
        // keep writing to a detached view.
        cancelCountdown()
    }

    fun setNotice(entity: MuaTeamFightInfoEntity?) {
        AppLogger.logInfo(TAG, "setNotice: $entity")
        // A null entity leaves the current text and any running countdown untouched.
        if (entity == null) return
        when (entity.status) {
            ResultState.none -> {
                status = ResultState.none
                // 优先使用配置中的首杀倒计时时间，
                // 配置缺失时再退回到 entity.firstKillTimer
                val defaultDuration = viewModel?.configLiveData?.value?.firstKillTimer
                    ?: entity.firstKillTimer
                resetNotice(pkDuration = defaultDuration, entity.isFirstBloodEnabled())
            }
            ResultState.success -> {
                if (entity.firstKillTimer > 0) {
                    // Throttle: with a first-kill countdown already started at t=0, an update at
                    // t=500 ms is ignored and the running countdown continues, while one at t=1500
                    // ms restarts it from entity.firstKillTimer.
                    if (lastNoticeType != States.none || System.currentTimeMillis() - lastUpdateTime > 1000L) {
                        startCountdown(entity.firstKillTimer, States.none)
                        lastNoticeType = States.none
                        lastUpdateTime = System.currentTimeMillis()
                    }
                    // The name line is only for the double-reward countdown.
                    userNameText.setGone()
                } else if (entity.doubleRewardTimer > 0) {
                    if (lastNoticeType != States.success || System.currentTimeMillis() - lastUpdateTime > 1000L) {
                        startCountdown(
                            entity.doubleRewardTimer,
                            States.success,
                            entity.doubleRewardUserName
                        )
                        lastNoticeType = States.success
                        lastUpdateTime = System.currentTimeMillis()
                    }
                } else {
                    // 战斗结束通知且无双倍倒计时时，关闭当前倒计时
                    if (entity.battleNoticeType == FightCodeHolder.INSTANCE.ended
                        && entity.doubleRewardTimer == 0
                    ) {
                        cancelCountdown()
                    }
                    // 成功态默认文案
                    lastNoticeType = States.pending
                    noticeText.setText(R.string.team_fight_notice_wait_first_kill_normal)
                    userNameText.setGone()
                }
            }
            ResultState.pending -> {
                // Only the waiting notice type resets the prompt; every other type is treated as
                // finished.
                if (entity.battleNoticeType == FightCodeHolder.INSTANCE.waiting) {
                    // 同样优先使用配置中的倒计时时间
                    val defaultDuration = viewModel?.configLiveData?.value?.firstKillTimer
                        ?: entity.firstKillTimer
                    resetNotice(pkDuration = defaultDuration, entity.isFirstBloodEnabled())
                } else {
                    // 战斗结束：立即取消首杀倒计时并显示结束提示
                    cancelCountdown()
                    noticeText.setText(R.string.team_fight_notice_finish)
                    userNameText.setGone()
                }
            }
            else -> {
                noticeText.setText(R.string.team_fight_notice_wait_first_kill_normal)
                userNameText.setGone()
            }
        }
    }

    /**
     * Cancels any countdown and clears lastNoticeType so the next timed success update restarts a
     * countdown; isFirstKillEnable null is handled like false.
     */
    fun resetNotice(pkDuration: Int?, isFirstKillEnable: Boolean? = true) {
        // 重置状态前，先取消当前倒计时
        AppLogger.logInfo(TAG, "resetNotice pkDuration=$pkDuration, isFirstKillEnable=$isFirstKillEnable")
        cancelCountdown()
        lastNoticeType = States.failed
        // A null duration returns after the cancel, so the countdown stops but the old text stays
        // on screen.
        if (pkDuration == null) return
        if (isFirstKillEnable == true) {
            val noticeText = String.format(
                StringUtils.getStringRes(R.string.team_fight_notice_wait_first_kill_yes),
                DateUtil2.formatMinutesSeconds(pkDuration)
            )
            this.noticeText.text = noticeText
        } else {
            this.noticeText.setText(R.string.team_fight_notice_wait_first_kill_normal)
        }

        userNameText.setGone()
    }

    fun bindViewModel(viewModel: MuaTeamFightViewModel?, owner: LifecycleOwner) {
        this.viewModel = viewModel
        // Each call registers another observer for owner's lifecycle; config changes are skipped
        // while the status is success so they do not overwrite countdown text.
        viewModel?.configLiveData?.observe(owner) { info ->
            AppLogger.logInfo(TAG, "teamFightConfigLiveData: $info")
            if (viewModel.currentStatus() != ResultState.success) {
                updateNoticeText(info)
            }
        }
    }

    /**
     * With no job running this only resets the fields, so callers may invoke it freely.
     */
    fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
        countingDown = false
    }

    private fun updateNoticeText(info: MuaTeamFightConfigVo?) {
        if (info == null) return
        if (info.firstKill()) {
            val noticeText = String.format(
                StringUtils.getStringRes(R.string.team_fight_notice_wait_first_kill_yes),
                DateUtil2.formatMinutesSeconds(info.firstKillTimer ?: info.pkDuration)
            )
            noticeText.run { this@MuaTeamFightNoticeView.noticeText.text = this }
        } else {
            this.noticeText.setText(R.string.team_fight_notice_wait_first_kill_normal)
        }
    }

    /**
     * 开启倒计时
     */
    private fun startCountdown(
        seconds: Int,
        type: Int,
        name: String? = "",
        onFinish: (() -> Unit)? = null
    ) {
        // Ensures only one coroutine writes to the text views at a time.
        cancelCountdown() // 先停掉上一轮
        // Without a view-tree lifecycle owner nothing starts; the previous countdown is already
        // cancelled and countingDown stays false.
        val owner = findViewTreeLifecycleOwner() ?: return

        countingDown = true
        // lifecycleScope runs on the main thread, so the views can be updated directly; the job
        // also ends when the owner is destroyed.
        countdownJob = owner.lifecycleScope.launch {
            // Example: seconds=3 shows 3, 2, 1, 0 over about four seconds and leaves leftSeconds
            // at -1.
            var leftSeconds = seconds
            while (leftSeconds >= 0 && isActive) {
                if (type == States.none) {
                    val text = String.format(
                        StringUtils.getStringRes(R.string.team_fight_notice_wait_first_kill_yes),
                        DateUtil2.formatMinutesSeconds(leftSeconds)
                    )
                    noticeText.text = text
                } else if (type == States.success) {
                    userNameText.text = name ?: ""
                    userNameText.makeVisible()
                    val text = String.format(
                        StringUtils.getStringRes(R.string.team_fight_notice_get_first_kill),
                        DateUtil2.formatMinutesSeconds(leftSeconds)
                    )
                    noticeText.text = text
                }
                delay(1.seconds)
                leftSeconds--
            }

            // Cancellation throws at delay or stops the loop with leftSeconds still >= 0, so only
            // a countdown that ran to completion reaches the reset below.
            if (leftSeconds < 0) {
                countingDown = false
                userNameText.setGone()
                noticeText.setText(R.string.team_fight_notice_wait_first_kill_normal)
                onFinish?.invoke()
            }
        }
    }

}
