/*
 * Shows a one-time guidance tip in a popup that is dropped down from an anchor view. The
 * constructor inflates the tip layout as the popup content, sizes it to wrap its content and makes
 * a tap anywhere on it dismiss the popup. showIfFirstTime reads a shared-preferences flag that
 * defaults to true, sets it to false, then shows the popup under the anchor, so later calls do
 * nothing.
 */
package com.belnorel.torrotia.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.DialogUtils
import com.garvolio.framework.utils.setClickListener
import com.belnorel.torrotia.R

class RelationGuidancePopup(context: Context) : PopupWindow() {

    var context: Context? = null
    private var tipContent: TextView? = null

    /**
     * initView must run before bindDismissClick, because the listener is attached to the
     * contentView that initView sets; in the reverse order the safe call would skip binding and
     * taps would not close the tip.
     */
    init {
        this.context = context
        initView()
        bindDismissClick()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(
            R.layout.mua_pop_first_show_relation_guidance_tip, null
        ) as ViewGroup
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setAnimationStyle(com.garvolio.framework.R.style.ScaleFromTopRightAnim);
        tipContent = view.findViewById(R.id.tv_tip_content)
    }

    private fun bindDismissClick() {
        contentView?.setClickListener {
            dismiss()
        }
    }

    // Shown only once; the flag is cleared on first display
    fun showIfFirstTime(activity: FragmentActivity?, parent: View) {
        // A null activity returns before the flag is read or written, so the tip stays pending for
        // the next call.
        activity ?: return
        val hasShow =
            SharedPrefsUtil.getInstance()
                .get("key_first_show_relation_guidance_pop", true) as Boolean
        if (hasShow) {
            // The flag is written before the popup is shown, so the tip is not offered again even
            // if showing it fails.
            SharedPrefsUtil.getInstance().putValue("key_first_show_relation_guidance_pop", false)
            DialogUtils.INSTANCE.showAsDropDown(
                activity,
                this,
                parent,
                0,
                -com.garvolio.framework.utils.ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_103dp),
                Gravity.START
            )
            isOutsideTouchable = true
        }
    }
}
