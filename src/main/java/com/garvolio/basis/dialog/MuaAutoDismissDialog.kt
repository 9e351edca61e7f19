/*
 * Shows a message with a per-second countdown and dismisses itself when the countdown reaches
 * zero, or earlier from the close button. create stores the message and duration in the fragment
 * arguments. onActivityCreated reads them back, binds the views and launches the countdown
 * coroutine in lifecycleScope. Both dismiss paths go through dismiss2. onDestroyView cancels the
 * coroutine so it stops updating views that are gone.
 */
package com.garvolio.basis.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.R
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MuaAutoDismissDialog : MuaBaseDialogFragment() {
    companion object {
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_DURATION = "arg_duration"

        fun create(message: String, durationMillis: Long = 5000L): MuaAutoDismissDialog {
            val dialog = MuaAutoDismissDialog()
            val bundle = Bundle()
            bundle.putString(ARG_MESSAGE, message)
            bundle.putLong(ARG_DURATION, durationMillis)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var contentView: TextView? = null
    private var countdownView: TextView? = null
    private var closeButton: ImageView? = null
    private var job: Job? = null

    override fun getLayoutId(): Int = R.layout.mua_dialog_auto_dismiss

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val message = arguments?.getString(ARG_MESSAGE) ?: ""
        // getLong returns 0 when the bundle exists but lacks the key, so the 5000 fallback applies
        // only when arguments is null.
        val duration = arguments?.getLong(ARG_DURATION) ?: 5000L
        initViews()
        contentView?.text = message
        startCountdown(duration)
    }

    private fun initViews() {
        contentView = requireRootView().findViewById(R.id.tvContent)
        countdownView = requireRootView().findViewById(R.id.tv_countdown)
        closeButton = requireRootView().findViewById(R.id.iv_close)
        closeButton?.setDebouncedClickListener { dismiss2() }
    }

    // Shows the remaining seconds once per second, then dismisses the dialog
    private fun startCountdown(durationMillis: Long) {
        job = lifecycleScope.launch {
            // Integer division truncates. 2500ms shows "2s" and dismisses after about two seconds,
            // and anything under 1000ms skips the loop and dismisses at once.
            var remainingSeconds = (durationMillis / 1000L).toInt()
            while (remainingSeconds > 0) {
                countdownView?.text = "${remainingSeconds}s"
                delay(1000L)
                remainingSeconds -= 1
            }
            // Skips the dismiss when the fragment is no longer attached or is already being
            // removed, for example after the close button was used.
            if (isAdded && !isRemoving) {
                dismiss2()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    /**
     * Sizes the window to its content and centers it.
     */
    override fun setupWindow(window: android.view.Window?) {
        if (window == null) {
            return
        }
        val params = window.attributes
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = android.view.Gravity.CENTER
        window.attributes = params
    }
}
