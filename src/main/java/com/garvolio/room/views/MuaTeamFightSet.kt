/*
 * Shows a team-fight control bar with a countdown label, a settings button and a start/finish
 * button, driven by a MuaTeamFightViewModel passed to bind. A settings click either shows a limit
 * toast or posts an open event through RoomBundle. A start/finish click either asks the view model
 * to start a battle or opens a close-confirmation dialog, depending on isCounting. startCountdown
 * runs a one-second coroutine loop and switches the texts between the waiting and finishing
 * styles. cancelCountdown, the dialog's confirm action and detaching from the window stop that
 * loop.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.dialog.MuaCloseTeamFightDialog
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.teamfight.entity.ResultStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class MuaTeamFightSet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val tag = "MuaTeamFightSet"
    private fun loadTeamFightStartingStr(): String = context.getString(com.garvolio.resource.R.string.team_fight_starting)
    /**
     * Loaded on first use, which is the first countdown tick.
     */
    private val teamFightStartingStr: String by lazy { loadTeamFightStartingStr() }

    private val mTeamFightCountTv: TextView
    private val mTeamFightSetTv: TextView
    private val mTeamFightStartOrFinishTv: TextView
    private val v_divider: View
    private var viewModel: MuaTeamFightViewModel? = null

    private var countdownJob: Job? = null             // 协程任务句柄
    /**
     * Held in seconds. updateWaitingTime sets it from minutes, so a pkDuration of 10 gives 600.
     */
    private var waitingTime = 5 * 60                  // 等待 PK 时间 默认 5 分钟

    /**
     * Set only by startCountdown and cleared by cancelCountdown or a countdown that runs to the
     * end. It decides which branch the start/finish click takes.
     */
    private var isCounting = false                    // 是否正在 PK 中

    init {
        // The inflation and view lookups must come before initListener and showWaitingState,
        // because both touch these views.
        LayoutInflater.from(context)
            .inflate(com.garvolio.room.R.layout.mua_view_team_fight_state, this, true)

        mTeamFightCountTv = findViewById(com.garvolio.room.R.id.tv_count)
        mTeamFightSetTv = findViewById(com.garvolio.room.R.id.tv_team_fight_setting)
        mTeamFightStartOrFinishTv = findViewById(com.garvolio.room.R.id.tv_team_fight_start_status)
        v_divider = findViewById(com.garvolio.room.R.id.v_divider)

        initListener()
        showWaitingState()
    }

    private fun initListener() {
        mTeamFightSetTv.setDebouncedClickListener {
            AppLogger.logInfo(tag, "mTeamFightSetTv click")
            // While the view model reports success, the settings button only shows a limit toast.
            // Without a bound view model, it always posts the open event.
            if (viewModel != null && viewModel?.currentStatus() == ResultStateHolder.INSTANCE.success){
                ToastUtils.showResId(com.garvolio.resource.R.string.team_fight_config_seting_limit)
            } else {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.openTeamFightEvent, null)
            }
        }

        mTeamFightStartOrFinishTv.setDebouncedClickListener(1000) {

            AppLogger.logInfo(
                tag,
                "mTeamFightStartOrFinishTv click isCounting:$isCounting, teamFightViewModel:$viewModel, config:${viewModel?.configLiveData?.value}, entity:${viewModel?.infoLiveData?.value}"
            )
            // This branch only sends the start request and leaves isCounting unchanged. The bar
            // stays in its waiting style until startCountdown is called.
            if (!isCounting) {
                // 调用开始 PK 的接口：传入 PK 时长、是否首杀（默认首杀）
                val pkDuration = viewModel?.configLiveData?.value?.pkDuration
                    ?: viewModel?.infoLiveData?.value?.pkDuration
                    ?: 5
                // If a config exists, only its firstKill() is used and the info is ignored. If
                // neither source exists, the value defaults to true.
                val isFirstKill = if (viewModel?.configLiveData?.value != null) {
                    viewModel?.configLiveData?.value?.firstKill() ?: true
                } else {
                    viewModel?.infoLiveData?.value?.isFirstBloodEnabled() ?: true
                }

                viewModel?.startBattle(pkDuration, if (isFirstKill) 1 else 0, RoomEventConfig.currentRoomId)
            } else {
                showCloseDialog()
            }
        }
    }

    private fun showCloseDialog() {
        if (context == null) return
        // runCatching swallows any failure, including a ClassCastException when the context is not
        // a FragmentActivity, so in that case no dialog appears.
        runCatching {
            val dialog = MuaCloseTeamFightDialog()
            // On confirm, the action refreshes the server info, stops the loop and restores the
            // waiting texts.
            dialog.setOnConfirmAction {
                viewModel?.refreshTeamFightInfo(RoomEventConfig.currentRoomId)
                cancelCountdown()
                showWaitingState()
            }
            dialog.show((context as FragmentActivity).supportFragmentManager, "MuaTeamFightClose")
        }
    }

    /**
     * Hides the settings button, the divider and the start button entirely when the user may not
     * control the fight.
     */
    private fun setCanSetStartTeamFight(can: Boolean) {
        if (can) {
            mTeamFightSetTv.visibility = View.VISIBLE
            v_divider.visibility = View.VISIBLE
            mTeamFightStartOrFinishTv.visibility = View.VISIBLE
            mTeamFightSetTv.setTextColor(ColorResourceHelper.getColor(R.color.color_FFE6AF))
        } else {
            mTeamFightSetTv.visibility = View.GONE
            mTeamFightStartOrFinishTv.visibility = View.GONE
            v_divider.visibility = View.GONE
        }
    }

    /** 等待 PK 时间文字 倒计时数字  显示的样式 */
    private fun showWaitingState() {
        mTeamFightCountTv.text = context.getString(com.garvolio.resource.R.string.team_fight_wait) + DateUtil2.formatMinutesSeconds(waitingTime)
        mTeamFightStartOrFinishTv.text = context.getString(com.garvolio.resource.R.string.team_fight_to_start)
        mTeamFightSetTv.setTextColor(ColorResourceHelper.getColor(R.color.color_FFE6AF))
    }

    /** 开始进行 PK 时间文字 倒计时数字 显示的样式 */
    private fun showFinishingState() {
        mTeamFightSetTv.setTextColor(ColorResourceHelper.getColor(R.color.color_30white))
        mTeamFightStartOrFinishTv.text = context.getString(com.garvolio.resource.R.string.team_fight_to_end)
    }

    // 从窗口移除时取消倒计时
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountdown()
    }

    /**
     * 更新等待 PK 的时间
     * @param pkDuration PK 时长（分钟）
     */
    fun updateWaitingTime(pkDuration: Int) {
        AppLogger.logInfo(tag, "updateWhitingStateTime pkDuration:$pkDuration")
        // Negative values are ignored. Zero is accepted and shows a zero wait.
        if (pkDuration < 0) return
        waitingTime = pkDuration * 60
        mTeamFightCountTv.text = context.getString(com.garvolio.resource.R.string.team_fight_wait) + DateUtil2.formatMinutesSeconds(waitingTime)
        mTeamFightStartOrFinishTv.text = context.getString(com.garvolio.resource.R.string.team_fight_to_start)
        mTeamFightSetTv.setTextColor(ColorResourceHelper.getColor(R.color.color_FFE6AF))
    }

    /** 外部可手动取消倒计时 */
    fun cancelCountdown() {
        // Safe to call repeatedly, because a null job is skipped.
        countdownJob?.cancel()
        countdownJob = null
        isCounting = false
    }

    /**
     * 开启倒计时
     * @param totalSeconds 倒计时总秒数
     * @param onFinish     倒计时结束回调（可选）
     */
    fun startCountdown(
        totalSeconds: Int,
        onFinish: (() -> Unit)? = null
    ) {
        cancelCountdown()                              // 确保只有一个倒计时在跑

        // Without a view-tree lifecycle owner, for example before the view is attached, no
        // countdown starts and isCounting stays false.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val scope: CoroutineScope = lifecycleOwner.lifecycleScope

        isCounting = true
        showFinishingState()

        // The job is cancelled when the lifecycle owner is destroyed, and also by detaching or by
        // cancelCountdown.
        countdownJob = scope.launch {
            var remaining = totalSeconds                       // 剩余秒数
            // Each value from totalSeconds down to 0 is shown for one second. With totalSeconds =
            // 3, the label shows 3, 2, 1 and 0, and the loop ends with remaining at -1.
            while (remaining >= 0 && isActive) {
                mTeamFightCountTv.text = teamFightStartingStr + DateUtil2.formatMinutesSeconds(remaining)
                delay(1.toDuration(DurationUnit.SECONDS))      // 挂起 1 秒
                remaining--
            }
            // The finish steps run only when the loop ran to the end. A cancelled job ends at
            // delay with a CancellationException, or leaves the loop with remaining still at or
            // above 0, so it skips them.
            if (remaining < 0) {
                isCounting = false
                showWaitingState()
                onFinish?.invoke()                         // 结束回调
            }
        }
    }

    fun bind(viewModel: MuaTeamFightViewModel?, owner: LifecycleOwner) {
        this.viewModel = viewModel
        // The observer lives as long as owner. It skips updates while the view model reports
        // success, so a new config does not overwrite a running battle's texts.
        this.viewModel?.configLiveData?.observe(owner) { config ->
            if (viewModel?.currentStatus() == ResultStateHolder.INSTANCE.success) return@observe
            config?.let {
                updateWaitingTime(config.pkDuration)
            }
        }
        // The role is read once, at bind time, so later role changes need another bind call.
        if (RoomEventConfig.isOwnerOrAdmin()) {
            setCanSetStartTeamFight(true)
        } else {
            setCanSetStartTeamFight(false)
        }
    }
}
