/*
 * Shows a team-fight result as a win/lose image pair or a single draw image, then hides itself
 * after a CountDownTimer. showResult picks the images for the given state and stores the caller's
 * onFinish. It then hands the duration to startCountdown, which either hides the view at once or
 * starts a timer whose finish hides the view and runs the stored callback. showResult only changes
 * the child images, so the view's own visibility is left to the caller. cancelCountdown, hide and
 * detaching all drop the timer and the callback.
 */
package com.garvolio.room.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.room.R

class MuaTeamFightResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val leftResultImage: ImageView
   private val rightResultImage: ImageView
   private val drawResultImage: ImageView

    init {
        View.inflate(context, R.layout.mua_view_teamfight_result, this)

        leftResultImage = findViewById(R.id.iv_team_fight_left_result)
        rightResultImage = findViewById(R.id.iv_team_fight_right_result)
        drawResultImage = findViewById(R.id.iv_team_fight_result_draw)
    }

    /**
     * At most one timer exists; it is cancelled before a new one is created.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read when the timer finishes, so clearing it afterwards suppresses the callback.
     */
    private var onFinish: (() -> Unit)? = null
    private val TAG = "MuaTeamFightResultView"

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops both the timer and the callback, so onFinish never runs for a detached view.
        cancelCountdown()
    }

    /**
     * 根据 State 设置队伍结果，并（可选）启动倒计时
     *
     * @param state 0=平局, 1=leftWin, 2=rightWin
     * @param countTime 倒计时（秒），大于0才会启动自动隐藏逻辑
     * @param onFinish 倒计时结束回调（可选）
     */
    fun showResult(
        state: Int,
        countTime: Int = 8,
        onFinish: (() -> Unit)? = null
    ) {
        // Stored before startCountdown, which keeps it via clearCallback=false; when countTime <=
        // 0 the full cancel clears it and it never runs.
        this.onFinish = onFinish
        AppLogger.logInfo(TAG, "setResult state=$state, countTime=$countTime")

        // 1 puts win on the left and lose on the right, 2 swaps them, and 0 or any other value
        // shows only the draw image.
        when (state) {
            0 -> {
                // 平局
                leftResultImage.visibility = GONE
                rightResultImage.visibility = GONE
                drawResultImage.visibility = VISIBLE
            }
            1 -> {
                // 左队获胜
                leftResultImage.makeVisible()
                leftResultImage.setImageResource(R.drawable.mua_team_fight_state_win)

                rightResultImage.makeVisible()
                rightResultImage.setImageResource(R.drawable.mua_team_fight_state_lose)

                drawResultImage.setGone()
            }
            2 -> {
                // 右队获胜
                leftResultImage.makeVisible()
                leftResultImage.setImageResource(R.drawable.mua_team_fight_state_lose)

                rightResultImage.makeVisible()
                rightResultImage.setImageResource(R.drawable.mua_team_fight_state_win)

                drawResultImage.setGone()
            }
            else -> {
                // 防御性处理：异常值按平局处理
                leftResultImage.visibility = GONE
                rightResultImage.visibility = GONE
                drawResultImage.visibility = VISIBLE
            }
        }

        // 启动倒计时自动隐藏
        startCountdown(countTime)
    }

    private fun startCountdown(seconds: Int) {
        if (seconds <= 0) {
            // 不大于 0 时不启动倒计时，直接隐藏
            cancelCountdown()
            // Hides the whole view, not just the images.
            visibility = GONE
            return
        }
        cancelCountdown(clearCallback = false)

        // seconds * 1000L is computed in Long; seconds=8 gives 8000 ms with a tick each 1000 ms
        // and onFinish after about 8 s.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                AppLogger.logInfo(TAG, "倒计时剩余: ${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                visibility = GONE
                // Calls the field as it is at finish time, not a copy taken when the timer
                // started.
                onFinish?.invoke()
                AppLogger.logInfo(TAG, "倒计时结束，隐藏结果视图")
            }
        }.start()
    }

    /**
     * clearCallback is false only when startCountdown replaces a timer.
     */
    fun cancelCountdown(clearCallback: Boolean = true) {
        countDownTimer?.cancel()
        countDownTimer = null
        if (clearCallback) {
            onFinish = null
        }
    }

    /**
     * Hides the result at once; the pending countdown and its callback are dropped.
     */
    fun hide() {
        cancelCountdown()
        visibility = GONE
    }
}
