/*
 * Lets the user pick a free-message count from 0 up to a maximum on a picker anchored to the
 * bottom, and reports a change on confirm. onActivityCreated runs initData, initWidget and
 * initListener in that order. initData reads the current count and the maximum from the arguments.
 * initWidget finds the views and sets the picker's range, labels and start value. initListener
 * wires both buttons and tracks the picker. Confirm calls the listener only when the picked value
 * differs from the current count, and cancel just closes.
 */
package com.garvolio.im.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R
import com.shawnlin.numberpicker.NumberPicker

class MuaFreeMsgCountEditDialog : MuaBaseDialogFragment() {

    private val logTag = "MuaFreeMsgCountEditDialog"
    private var cancelView: TextView? = null
    private var confirmView: TextView? = null
    private var countPicker: NumberPicker? = null

    private var freeMsgCount: Int = 0
    private var defaultFreeMsgCount = 10

    /**
     * Holds the picker's latest value: the value initWidget shows, until the picker's value-change
     * listener updates it.
     */
    private var selectedCount: Int = freeMsgCount

    private var maxSelectFreeMsgCount = 19
    private var defaultMaxSelectCount = 19

    var listener: ValueChangeListener? = null

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_free_msg_count_edit
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    override fun setupWindow(window: Window?) {
        window?.run {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
    }

    fun initData() {
        // The defaults apply only when no arguments bundle is set, because Bundle.getInt returns 0
        // for a missing key.
        freeMsgCount = arguments?.getInt("freeMsgCount") ?: defaultFreeMsgCount
        maxSelectFreeMsgCount = arguments?.getInt("maxSelectFreeMsgCount") ?: defaultMaxSelectCount
    }

    fun initWidget() {
        cancelView = requireRootView().findViewById(R.id.tvCancel)
        confirmView = requireRootView().findViewById(R.id.tvConfirm)
        countPicker = requireRootView().findViewById(R.id.npFreeCount)

        AppLogger.logInfo(logTag, "mMaxSelectFreeCount:" + maxSelectFreeMsgCount)
        // A current count above the maximum starts the picker at defaultFreeMsgCount. For example,
        // count 25 with max 19 starts at 10, and count 7 starts at 7.
        var selectedCountTemp =
            if (freeMsgCount > maxSelectFreeMsgCount) {
                defaultFreeMsgCount
            } else {
                freeMsgCount
            }

        selectedCountTemp =
            if (selectedCountTemp > maxSelectFreeMsgCount) {
                1
            } else {
                selectedCountTemp
            }

        countPicker?.run {
            minValue = 0
            maxValue = maxSelectFreeMsgCount
            // There is one label for each value from 0 to max, so the array length equals the max
            // + 1 values in the range.
            displayedValues = getDisplayValues(maxSelectFreeMsgCount)
            value = selectedCountTemp
        }
        // This keeps selectedCount in step with the picker's start value. Confirming without
        // scrolling then compares that value with freeMsgCount, so a start value clamped to 10 is
        // reported as a change.
        selectedCount = selectedCountTemp
    }

    fun initListener() {
        cancelView?.run {
            setClickListener {
                dismiss2()
            }
        }

        confirmView?.run {
            setClickListener {
                listener?.run {
                    if (selectedCount != freeMsgCount) {
                        listener?.onSelectionChanged(freeMsgCount, selectedCount)
                    }
                }
                dismiss2()
            }
        }

        countPicker?.run {
            setOnValueChangedListener { picker, oldVal, newVal ->
                AppLogger.logInfo(logTag, "setOnWheelItemSelectedListener-" + newVal)
                // This listener is the only thing that updates selectedCount after initWidget, and
                // confirm reads it.
                selectedCount = newVal
            }
        }
    }

    /**
     * For max 19 this builds 20 labels, "0条" through "19条".
     */
    private fun getDisplayValues(maxCount: Int): Array<String> {
        return Array(maxCount + 1) { index ->
            index.toString() + "条"
        }
    }

    interface ValueChangeListener {
        /**
         * @param currentNum 当前值
         * @param selectedNum 选中的值
         *
         * 注意：只有当前值和选中的值不一致时回调
         */
        fun onSelectionChanged(currentNum: Int, selectedNum: Int)
    }
}
