/*
 * Shows a centered confirm/cancel dialog whose confirm button can count down once per second, plus
 * an optional toggleable "not tip again" line. Every view comes from one lazily inflated layout,
 * so setters called before show write into the same tree that onCreate installs as content.
 * onCreate sizes the window, fills the tip text and wires the clicks. resetCountDown starts a
 * main-looper handler that ticks down to zero and then dismisses. dismiss marks the dialog
 * dismissed and stops ticking, and show clears that mark.
 */
package com.garvolio.basis.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvolio.basis.base.BaseDialog
import com.garvolio.framework.R
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener

open class CancelConfirmDialog(context: Context) :
    BaseDialog(context, R.style.DialogBlack) {

    /**
     * Callback for the two buttons; check and countdown events reach only a ConfirmActionListener,
     * through an as? cast.
     */
    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

    interface ConfirmActionListener : ActionListener {
        fun onCheckChanged(checked: Boolean)
        fun onCountDownFinished()
    }

    private var listener: ActionListener? = null
    /**
     * Seconds left on the confirm button; resetCountDown puts it back to 5 and stopCountDown sets
     * it to 0.
     */
    private var countDown = 5
    private var checked = false
    /**
     * String resource formatted with the remaining seconds as its only argument whenever the
     * confirm text is refreshed.
     */
    private var countDownTextResId = com.garvolio.resource.R.string.dialog_confirm_count_down
    private var countDownHandler: Handler? = null
    private var dismissed = false
    /**
     * Inflation happens on the first use of any view accessor, whether from a setter or from
     * onCreate, and each find lazy caches its own lookup.
     */
    private val contentLazy = lazy { inflateContentView(context) }
    private val titleLazy = lazy { findTitleView() }
    private val cancelLazy = lazy { findCancelView() }
    private val confirmLazy = lazy { findConfirmView() }
    private val notTipAgainLazy = lazy { findNotTipAgainView() }

    private val contentView: View
        get() = contentLazy.value

    private fun getTitleView(): TextView? = titleLazy.value

    private fun getCancelView(): TextView? = cancelLazy.value

    private fun getConfirmView(): TextView? = confirmLazy.value

    private fun getNotTipAgainView(): TextView? = notTipAgainLazy.value

    fun setTitle(title: String) {
        getTitleView()?.text = title
    }

    fun setTitleText(title: String) {
        getTitleView()?.text = title
    }

    /**
     * Subclasses return text for the tip view; it is applied once in onCreate, and null keeps the
     * layout's own text.
     */
    protected open fun getNotTipAgainText(): String? = null

    /**
     * Edits the existing layout params in place so the tip line wraps its content with a 15dp
     * bottom margin.
     */
    fun showNotTipAgain() {
        getNotTipAgainView()?.visibility = View.VISIBLE
        val lp = getNotTipAgainView()?.layoutParams as ViewGroup.MarginLayoutParams?
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.bottomMargin = ScreenUtils.dpToPx(15)
    }

    fun setConfirmText(title: String) {
        getConfirmView()?.text = title
    }

    fun setCancelText(title: String) {
        getCancelView()?.text = title
    }

    fun setTitleColor(color: Int) {
        getTitleView()?.setTextColor(ColorResourceHelper.getColor(color))
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    fun setCountDown(countDown: Int) {
        this.countDown = countDown
    }

    fun setCountDownTextRes(resId: Int) {
        this.countDownTextResId = resId
    }

    fun setCountDownLabelRes(resId: Int) {
        this.countDownTextResId = resId
    }

    fun setTitleSpan(titleSp: Spannable) {
        getTitleView()?.text = titleSp
    }

    fun setTitleSpannable(titleSp: Spannable) {
        getTitleView()?.text = titleSp
    }

    /**
     * Restarts at 5 and shows 5 at once. The first tick then shows 4, the tick at 5 seconds shows
     * 0, and the tick at about 6 seconds dismisses.
     */
    fun resetCountDown() {
        countDown = 5
        startCountDown()
        getConfirmView()?.text = context.getString(countDownTextResId, countDown)
    }

    fun stopCountDown() {
        // Zeroing makes getCountDown report 0 and drops any queued tick; the handler itself is
        // kept for reuse.
        countDown = 0
        countDownHandler?.removeCallbacksAndMessages(null)
    }

    fun setCheckedAndRefresh(checked: Boolean) {
        this.checked = checked
        updateCheckIcon()
    }

    /**
     * Stores the state only; the icon changes on the next refresh, and no setter notifies the
     * listener.
     */
    fun setCheckedValue(checked: Boolean) {
        this.checked = checked
    }

    fun isChecked(): Boolean = checked

    fun getCountDown(): Int = countDown

    fun getCountDownTextRes(): Int = countDownTextResId

    fun getListener(): ActionListener? = listener

    fun setDismissed(dismissed: Boolean) {
        this.dismissed = dismissed
    }

    fun isDismissed(): Boolean = dismissed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        updateTitle()
        bindClickListeners()
    }

    override fun show() {
        super.show()
        dismissed = false
    }

    override fun dismiss() {
        super.dismiss()
        // The flag is set before ticking stops, and a tick that reaches zero calls back into this
        // method.
        dismissed = true
        stopCountDown()
    }

    private fun setupWindow() {
        contentView?.let {
            setContentView(it)
            setCancelable(true)
            setCanceledOnTouchOutside(false)

            window?.apply {
                val params = attributes
                // Fixed 300dp width, content height, centered; attributes are reassigned so the
                // window applies them.
                params.width = ScreenUtils.dpToPx(300)
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                attributes = params
            }
        }
    }

    private fun updateTitle() {
        getNotTipAgainText()?.let {
            getNotTipAgainView()?.text = it
        }
    }

    private fun bindClickListeners() {
        getCancelView()?.setDebouncedClickListener { onCancelClick(it) }
        getConfirmView()?.setDebouncedClickListener { onConfirmClick(it) }
        getNotTipAgainView()?.setDebouncedClickListener { onCheckboxClick(it) }
    }

    private fun inflateContentView(context: Context): View =
        LayoutInflater.from(context).inflate(com.garvolio.basis.R.layout.mua_dialog_cancel_confirm, null)

    private fun findTitleView(): TextView? =
        contentView.findViewById(com.garvolio.basis.R.id.tv_title)

    private fun findCancelView(): TextView? =
        contentView.findViewById(com.garvolio.basis.R.id.tv_cancel)

    private fun findConfirmView(): TextView? =
        contentView.findViewById(com.garvolio.basis.R.id.tv_confirm)

    private fun findNotTipAgainView(): TextView? =
        contentView.findViewById(com.garvolio.basis.R.id.tv_not_tip_again)

    /**
     * Dismissal comes before onCancel, so the listener already sees isDismissed as true.
     */
    private fun onCancelClick(view: View) {
        dismiss()
        listener?.onCancel()
    }

    private fun onConfirmClick(view: View) {
        // Stopping first cancels the pending tick, so a countdown cannot also dismiss and fire
        // onCountDownFinished after a confirm.
        stopCountDown()
        dismiss()
        listener?.onConfirm()
    }

    private fun onCheckboxClick(view: View) {
        // Toggles the state, redraws the icon and reports the new value only to a
        // ConfirmActionListener.
        checked = !checked
        updateCheckIcon()
        (listener as? ConfirmActionListener)?.onCheckChanged(checked)
    }

    /**
     * Puts the checked or unchecked drawable on the left of the tip text, with none on the other
     * sides.
     */
    private fun updateCheckIcon() {
        getNotTipAgainView()?.setCompoundDrawablesWithIntrinsicBounds(
            if (checked) com.garvolio.basis.R.drawable.mua_icon_item_checked else com.garvolio.basis.R.drawable.mua_icon_item_uncheck,
            0,
            0,
            0
        )
    }

    // 每秒递减倒计时并刷新确认按钮文字，倒计时结束后关闭弹窗
    private fun startCountDown() {
        // The handler is created once and reused; later calls skip creation whatever the dismissed
        // flag says.
        if (countDownHandler == null && !dismissed) {
            countDownHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // With a count of 1 the tick shows 0 and schedules one more; only that next
                    // tick takes the dismiss branch.
                    if (countDown > 0) {
                        countDown--
                        getConfirmView()?.text = context.getString(getCountDownTextRes(), countDown)
                        startCountDown()
                    } else {
                        // dismiss zeroes the count and clears messages, so no tick follows
                        // onCountDownFinished.
                        dismiss()
                        (listener as? ConfirmActionListener)?.onCountDownFinished()
                    }
                }
            }
        }

        // Clearing first keeps at most one tick queued, so repeated resets do not speed up the
        // countdown.
        countDownHandler?.removeCallbacksAndMessages(null)
        countDownHandler?.sendEmptyMessageDelayed(1, 1000L)
    }
}
