/*
 * Shows a full-width dialog at the bottom of the screen with year, month and day number pickers
 * for choosing a birthday, and passes the chosen date to a listener as a formatted string. One
 * Calendar holds the picked date. initData seeds it from the "date" and "dateFormat" arguments,
 * initWidget reads it for the pickers' starting values, and the picker listeners write back into
 * it through setPickedDate. onActivityCreated must call them in that order, because the lateinit
 * calendar is assigned only in initData.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.utils.setClickListener
import com.garvolio.resource.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar
import java.util.Date

/**
 * Description : 生日选择
 */
class MuaBirthdayPickerDialog : MuaBaseDialogFragment() {
    companion object {
        const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd"
    }

    private var yearPicker: NumberPicker? = null
    private var monthPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null
    private var cancelView: View? = null
    private var confirmView: View? = null
    /**
     * Shared by all three pickers and the confirm button. Reading it before initData assigns it
     * throws.
     */
    private lateinit var calendar: Calendar
    /**
     * Used to parse the incoming "date" argument and to format the result, so the caller gets back
     * the format it supplied.
     */
    private var dateFormat: String = DEFAULT_DATE_FORMAT

    interface OnDataPickerListener {
        fun onDataPicked(date: String?)
    }

    private var dataPickerListener: OnDataPickerListener? = null

    override fun getLayoutId(): Int {
        return com.garvolio.views.R.layout.mua_dialog_date_picker
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }
    override fun setupWindow(window: Window?) {
        AppLogger.logInfo("MuaBirthdayPickerDialog", "setWindowAttributes")
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params: WindowManager.LayoutParams = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    fun initData() {
        val date = arguments?.getString("date")
        dateFormat = arguments?.getString("dateFormat") ?: DEFAULT_DATE_FORMAT
        // If "date" is null or empty, the pickers start at the current moment moved back eighteen
        // years.
        calendar = if (!TextUtils.isEmpty(date)) {
            DateUtil(date, dateFormat).calendar
        } else {
            Calendar.getInstance().apply {
                add(Calendar.YEAR, -18)
            }
        }
    }

    fun initListener() {
        cancelView?.setDebouncedClickListener { dismiss2() }
        confirmView?.setClickListener {
            // A date later than now is rejected. The user sees a hint toast and the dialog closes
            // without calling the listener.
            if (calendar.timeInMillis > Date().time) {
                ToastUtils.showResId(R.string.date_pick_hint, getRootView())
                dismiss2()
                return@setClickListener
            }
            // With the default "yyyy-MM-dd", this gives a zero-padded year-month-day string.
            val date = DateFormat.format(dateFormat, calendar).toString()
            dataPickerListener?.onDataPicked(date)
            AppLogger.logInfo("MuaBirthdayPickerDialog", "mConfirmTV-click=$date")
            dismiss2()
        }
        yearPicker?.setOnValueChangedListener { _, _, newVal ->
            setPickedDate(newVal, calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        }
        monthPicker?.setOnValueChangedListener { _, _, newVal ->
            // API从0开始
            setPickedDate(calendar[Calendar.YEAR], newVal - 1, calendar[Calendar.DAY_OF_MONTH])
        }
        dayPicker?.setOnValueChangedListener { _, _, newVal ->
            setPickedDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], newVal)
        }
    }

    private fun setPickedDate(year: Int, month: Int, day: Int) {
        // Resetting the day to 1 first stops a lenient rollover. Otherwise a 31st moved into a
        // 30-day month would land in the following month.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        // Clamps the day to the new month's length. For example, day 31 in a non-leap February
        // becomes 28, and the day picker is moved to 28.
        calendar[Calendar.DAY_OF_MONTH] = minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        dayPicker?.value = calendar[Calendar.DAY_OF_MONTH]
    }

    fun initWidget() {
        cancelView = getRootView().findViewById(com.garvolio.views.R.id.tv_cancel)
        confirmView = getRootView().findViewById(com.garvolio.views.R.id.tv_confirm)
        yearPicker = getRootView().findViewById(com.garvolio.views.R.id.npYear)
        monthPicker = getRootView().findViewById(com.garvolio.views.R.id.npMonth)
        dayPicker = getRootView().findViewById(com.garvolio.views.R.id.npDay)
        yearPicker?.apply {
            minValue = 1920
            // The day picker always offers 1 to 31. An impossible day is corrected only when a
            // picker value changes.
            maxValue = Calendar.getInstance()[Calendar.YEAR]
            displayedValues = buildDisplayedValues(minValue, maxValue, "年")
            value = calendar[Calendar.YEAR]
        }
        monthPicker?.apply {
            minValue = 1
            maxValue = 12
            displayedValues = buildDisplayedValues(minValue, maxValue, "月")
            value = calendar[Calendar.MONTH] + 1
        }
        dayPicker?.apply {
            minValue = 1
            maxValue = 31
            displayedValues = buildDisplayedValues(minValue, maxValue, "日")
            value = calendar[Calendar.DAY_OF_MONTH]
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    fun setOnDataPickerListener(listener: OnDataPickerListener?) {
        dataPickerListener = listener
    }

    /**
     * Builds one label per value from min to max inclusive. For example, (1, 12, "月") gives 12
     * labels, "1月" to "12月".
     */
    fun buildDisplayedValues(min: Int, max: Int, unit: String): Array<String> {
        return Array(max - min + 1) {
            "${min + it}$unit"
        }
    }
}
