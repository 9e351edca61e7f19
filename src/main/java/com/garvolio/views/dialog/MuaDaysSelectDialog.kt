/*
 * Shows a centred dialog where the user picks one of four durations (1, 3 or 7 days, or
 * permanently) and confirms it to a listener, along with the option's string resource.
 * selectedDays is the shared state: 0 means nothing is chosen and -1 means permanently. Each
 * option click sets it through updateSelection, which redraws the check icons and the confirm
 * button's alpha. Confirm does nothing until an option is chosen; after that it dismisses the
 * dialog and then reports the choice. Each view is looked up from the root view on first use, and
 * that result is kept.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setClickListener
import com.garvolio.resource.R
import ui.WidgetInitializer

/**
 * Description : 时间选择
 */
class MuaDaysSelectDialog: MuaBaseDialogFragment(), WidgetInitializer{
    private val TAG = "MuaDaysSelectDialog"
    /**
     * 0 means no selection. While it stays 0, confirm ignores clicks and is drawn at 0.3 alpha.
     */
    private var selectedDays = 0
    /**
     * Each option click sets this just before updateSelection, so it matches selectedDays when
     * confirm reports the pair.
     */
    private var selectedLabelRes: Int = R.string.empty

    interface DaysSelectListener {
        fun onDaysSelected(days: Int, labelRes: Int)
    }

    var daysSelectListener: DaysSelectListener? = null

    private val titleView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_title)
    }
    private val oneDayView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_1_day)
    }
    private val threeDayView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_3_day)
    }
    private val sevenDayView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_7_day)
    }
    private val permanentlyView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_permanently)
    }
    private val cancelView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_cancel)
    }
    private val confirmView by lazy {
        getRootView()?.findViewById<TextView>(com.garvolio.views.R.id.tv_confirm)
    }

    override fun initListener() {
        // swallow clicks on the title
        titleView?.setClickListener {
        }
        oneDayView?.setClickListener {
            selectedLabelRes = R.string.one_day
            updateSelection(1)
        }
        threeDayView?.setClickListener {
            selectedLabelRes = R.string.three_day
            updateSelection(3)
        }
        sevenDayView?.setClickListener {
            selectedLabelRes = R.string.seven_day
            updateSelection(7)
        }
        permanentlyView?.setClickListener {
            selectedLabelRes = R.string.permanently
            updateSelection(-1)
        }
        cancelView?.setClickListener {
            dismiss2()
        }
        confirmView?.setClickListener {
            // Nothing is chosen yet, so the click is dropped and the dialog stays open.
            if (selectedDays == 0) {
                return@setClickListener
            }
            dismiss2()
            // The listener runs after dismiss2 has already been called.
            daysSelectListener?.onDaysSelected(selectedDays, selectedLabelRes)
        }
    }

    override fun initWidget() {
        // No option is selected at this point, so confirm starts dimmed.
        updateConfirmAlpha()
    }

    fun initData() {
    }

    override fun getLayoutId(): Int {
        return com.garvolio.views.R.layout.mua_dialog_days_select
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    /**
     * Only the option whose value equals days gets the checked icon as its left drawable. Any
     * other value, such as 0, leaves all four unchecked. The zeros for the other sides mean no
     * drawable there.
     */
    fun updateSelection(days: Int) {
        selectedDays = days
        oneDayView?.setCompoundDrawablesWithIntrinsicBounds(
            if (days == 1) com.garvolio.basis.R.drawable.mua_icon_item_checked
            else com.garvolio.basis.R.drawable.mua_icon_item_uncheck,
            0,
            0,
            0
        )
        threeDayView?.setCompoundDrawablesWithIntrinsicBounds(
            if (days == 3) com.garvolio.basis.R.drawable.mua_icon_item_checked
            else com.garvolio.basis.R.drawable.mua_icon_item_uncheck,
            0,
            0,
            0
        )
        sevenDayView?.setCompoundDrawablesWithIntrinsicBounds(
            if (days == 7) com.garvolio.basis.R.drawable.mua_icon_item_checked
            else com.garvolio.basis.R.drawable.mua_icon_item_uncheck,
            0,
            0,
            0
        )
        permanentlyView?.setCompoundDrawablesWithIntrinsicBounds(
            if (days == -1) com.garvolio.basis.R.drawable.mua_icon_item_checked
            else com.garvolio.basis.R.drawable.mua_icon_item_uncheck,
            0,
            0,
            0
        )
        updateConfirmAlpha()
    }

    fun updateConfirmAlpha() {
        // Full opacity once any option is chosen, including permanently (-1).
        confirmView?.alpha = if (selectedDays != 0) 1f else 0.3f
    }

    override fun setupWindow(window: Window?) {
        window ?: return

        val params: WindowManager.LayoutParams = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
    }
}
