/*
 * Shows a one-time tip bubble below an anchor view on the first entry to a chat room, but only
 * when a stored flag says a script has been set. show reads both flags from shared preferences,
 * sets the tip text and the hasScriptSet and reportMode fields, and marks the first entry as used.
 * It then shows the popup and schedules a dismiss after five seconds. A click on the tip calls the
 * TipListener method for the mode that show recorded, then dismisses. Any dismissal drops the
 * listener.
 */
package com.garvolio.im.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.RequestFactory
import com.garvolio.framework.utils.setClickListener
import com.garvolio.im.R

class FirstEnterTipPopup(context: Context) : PopupWindow() {
    var context: Context? = context
    private var container: FrameLayout? = null
    private var tipContent: TextView? = null
    var tipListener: TipListener? = null
    var hasScriptSet: Boolean = false
    var reportMode: Boolean = false

    init {
        initContent()
        bindListeners()
    }

    private fun initContent() {
        val v = LayoutInflater.from(context).inflate(R.layout.mua_pop_first_enter_chat_tip, null) as ViewGroup

        contentView = v
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setAnimationStyle(com.garvolio.framework.R.style.ScaleFromTopRightAnim)

        tipContent = v.findViewById(R.id.tv_tip_content)
    }

    fun show(fragmentActivity: FragmentActivity?, parent: View) {

        fragmentActivity?.run {
            // The script flag is stored as an Int, and only 1 counts as set. A missing key reads
            // as 0, so no tip is shown.
            val hasScriptSet = (SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int) == 1
            if (hasScriptSet) {
                val isFirstEnter: Boolean = SharedPrefsUtil.getInstance().get("key_first_enter_room", true) as Boolean
                if (isFirstEnter) {
                    tipContent?.text =
                        if (hasScriptSet) {
                            getString(com.garvolio.resource.R.string.im_free_msg_count_setting_tip)
                        } else {
                            getString(com.garvolio.resource.R.string.report)
                        }
                    this@FirstEnterTipPopup.hasScriptSet = hasScriptSet
                    this@FirstEnterTipPopup.reportMode = !hasScriptSet
                    // This is written before showing, so once stored the tip is not shown again,
                    // even if it was closed early.
                    SharedPrefsUtil.getInstance().putValue("key_first_enter_room", false)
                    RequestFactory.showAsDropDown(
                        fragmentActivity,
                        this@FirstEnterTipPopup,
                        parent,
                        0,
                        -ScreenUtils.dpToPx(5),
                        Gravity.START
                    )
                    isOutsideTouchable = false
                    //5s之后dismiss

                    contentView?.postDelayed({
                        if (isAttachedInDecor) {
                            this@FirstEnterTipPopup.dismiss()
                        }
                    }, 5000L)
                }
            }
        }

    }

    private fun bindListeners() {
        setOnDismissListener {
            // Every dismissal clears the listener, including the five-second timeout. A popup that
            // is shown again needs tipListener set again.
            tipListener = null
        }
        // initContent already ran in the constructor and set contentView, so this binds to the
        // inflated layout.
        contentView?.setClickListener {
            // The modes are those that show last recorded. If neither is true, the click only
            // dismisses.
            val hasScriptSet = hasScriptSet
            if (hasScriptSet) {
                tipListener?.onScriptSetTipClick()
            } else if (reportMode) {
                tipListener?.onReportClick()
            }
            dismiss()
        }
    }

    interface TipListener {
        fun onScriptSetTipClick()
        fun onReportClick()
    }

}
