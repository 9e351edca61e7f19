/*
 * Shows a first-kill notice with a confirm button whose label counts down, and the dialog closes
 * itself at zero or when tapped. newInstance packs the message and duration into the arguments.
 * onActivityCreated reads them back, binds the views and sets the text, then launches a coroutine
 * in the fragment's lifecycleScope that relabels the button once per second.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 首杀通知弹窗
 *
 * 包含文案 + 倒计时确认按钮，
 * 倒计时结束后自动关闭，也可手动点击确认关闭。
 */
class MuaFirstKillNoticeDialog : MuaBaseDialogFragment() {

    private val logTag: String = "MuaFirstKillNoticeDialog"

    private var confirmView: TextView? = null
    private var contentView: TextView? = null
    private var countDownJob: Job? = null

    companion object {
        private const val MESSAGE_KEY = "arg_message"
        private const val DURATION_KEY = "arg_duration"

        /**
         * A null message is stored as is and replaced by a string resource when the dialog is
         * shown.
         */
        fun newInstance(message: String?, duration: Long = 5L): MuaFirstKillNoticeDialog {
            return MuaFirstKillNoticeDialog().apply {
                arguments = Bundle().apply {
                    putString(MESSAGE_KEY, message)
                    putLong(DURATION_KEY, duration)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_team_fight_first_kill_notice

    override fun setupWindow(window: Window?) {
        window?.let {
            val params = it.attributes
            // Fixed 300dp width, converted with the system density helper, and a height that
            // follows the content.
            params.width = ScreenUtils.dpToPxSystem(300)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val message = arguments?.getString(MESSAGE_KEY)
            ?: StringUtils.getStringRes(com.garvolio.resource.R.string.team_fight_first_kill_desc)
        // The 5 fallback applies only when there are no arguments at all. A bundle without the
        // key yields 0, which skips the countdown and dismisses at once.
        val duration = arguments?.getLong(DURATION_KEY) ?: 5L
        AppLogger.logInfo(logTag, "onActivityCreated, message:$message, duration:$duration")

        initViews()
        contentView?.text = message
        startCountDown(duration)
    }

    private fun initViews() {
        val rootView = requireRootView()
        confirmView = rootView.findViewById(R.id.tv_confirm)
        contentView = rootView.findViewById(R.id.tv_content)
        // A manual tap dismisses right away; the coroutine's later isRemoving check then keeps it
        // from dismissing again.
        confirmView?.setDebouncedClickListener { dismiss2() }
    }

    /**
     * 开始倒计时，每秒更新按钮文案，倒计时结束后自动关闭弹窗
     */
    private fun startCountDown(duration: Long) {
        // lifecycleScope cancels this job when the fragment is destroyed, which ends the delay
        // loop early.
        countDownJob = lifecycleScope.launch {
            var remaining = duration
            // Trace with duration 3: the label shows 3, 2 and 1 for a second each, then the dialog
            // closes; zero or a negative value skips the loop and closes it at once.
            while (remaining > 0) {
                // The format resource is filled with the remaining count as its single argument.
                confirmView?.text = String.format(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_confirm_count_down), remaining)
                delay(1000L)
                remaining--
            }
            // Dismisses only while the fragment is still attached and not already being removed.
            if (isAdded && !isRemoving) {
                dismiss2()
            }
        }
    }
}
