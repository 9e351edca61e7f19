/*
 * Shows a guide that draws attention to one view and shows a tip layout beside it. newInstance
 * records the target's on-screen bounds, padded by 6 dp, in the arguments, and onCreate reads them
 * back into targetRect. When the see-through dialog appears, showOverlay places a full-screen
 * overlay over its decor view. The overlay holds a HighlightOverlayView for that rect and the
 * inflated tip. The guide closes when the user taps the overlay or outside it, or after 3 seconds,
 * and each way of closing runs the dismiss callback from onDismiss.
 */
package com.garvolio.radio.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.radio.views.HighlightOverlayView
import com.garvolio.framework.utils.ScreenUtils

//view高亮
class MuaHighlightGuideDialog : DialogFragment() {
    private val logTag = "MuaHighlightGuideDialog"
    private var targetRect: RectF? = null
    private var tipLayoutRes: Int = 0
    private var onDismissCallback: (() -> Unit)? = null

    companion object {
        private const val KEY_RECT_LEFT = "rect_left"
        private const val KEY_RECT_TOP = "rect_top"
        private const val KEY_RECT_RIGHT = "rect_right"
        private const val KEY_RECT_BOTTOM = "rect_bottom"
        private const val KEY_TIP_LAYOUT_RES = "tip_layout_res"

        /**
         * Width, height and screen position are read right away, so the target must already be
         * laid out. Example: a 100×40 px view at (200, 500) with dpToPx(6) returning 18 gives the
         * rect (182, 482, 318, 558).
         */
        fun newInstance(targetView: View, @LayoutRes tipLayoutRes: Int): MuaHighlightGuideDialog {
            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            val rect = RectF(
                location[0].toFloat() - ScreenUtils.dpToPx(6),
                location[1].toFloat() - ScreenUtils.dpToPx(6),
                location[0].toFloat() + targetView.width + ScreenUtils.dpToPx(6),
                location[1].toFloat() + targetView.height + ScreenUtils.dpToPx(6)
            )
            val args = Bundle().apply {
                putFloat(KEY_RECT_LEFT, rect.left)
                putFloat(KEY_RECT_TOP, rect.top)
                putFloat(KEY_RECT_RIGHT, rect.right)
                putFloat(KEY_RECT_BOTTOM, rect.bottom)
                putInt(KEY_TIP_LAYOUT_RES, tipLayoutRes)
            }
            return MuaHighlightGuideDialog().apply { arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, targetRect stays null and showOverlay adds only the empty clickable
        // overlay.
        arguments?.let {
            targetRect = RectF(
                it.getFloat(KEY_RECT_LEFT),
                it.getFloat(KEY_RECT_TOP),
                it.getFloat(KEY_RECT_RIGHT),
                it.getFloat(KEY_RECT_BOTTOM)
            )
            tipLayoutRes = it.getInt(KEY_TIP_LAYOUT_RES)
        }
    }

    /**
     * The translucent theme lets the screen behind show through. The overlay is attached in the
     * show listener, once the window's decor view exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar).apply {
            setCanceledOnTouchOutside(true)
            setOnShowListener { showOverlay(this) }
        }
    }

    /**
     * This runs however the guide closes: an outside tap, an overlay tap or the 3 second timeout.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppLogger.logInfo(logTag, "onDismiss")
        onDismissCallback?.invoke()
    }

    /**
     * The callback is kept only in this field and not in the arguments, so a recreated fragment
     * has none until it is set again.
     */
    fun setOnDismissCallback(callback: (() -> Unit)?) {
        this.onDismissCallback = callback
    }

    private fun showOverlay(dialog: Dialog) {
        val decorView = dialog.window?.decorView as ViewGroup
        val overlay = FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        targetRect?.let { rect ->
            overlay.addView(HighlightOverlayView(requireContext(), rect))

            val tipView = LayoutInflater.from(context)
                .inflate(tipLayoutRes, overlay, false)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Places the tip 80 dp above and 30 dp to the left of the highlight's top-left
                // corner. With top 482 and dpToPx(80) returning 240, topMargin is 242. A target
                // close to the top of the screen gives a negative margin.
                topMargin = (rect.top - ScreenUtils.dpToPx(80)).toInt()
                leftMargin = (rect.left - ScreenUtils.dpToPx(30)).toInt()
            }
            overlay.addView(tipView, lp)
        }

        overlay.setOnClickListener { dismissAllowingStateLoss() }
        overlay.postDelayed({
            // The check stops the timer from dismissing a guide that a tap has already closed or
            // that is no longer attached.
            if (isAdded && !isRemoving) {
                dismissAllowingStateLoss()
            }
        }, 3000)

        // The overlay is added last in the decor view, so it sits above the dialog's other
        // content.
        decorView.addView(overlay)
    }
}
