/*
 * Shows a one-time guide popup for the dream journey under an anchor view. The constructor
 * inflates a wrap-content layout with a scale animation and makes a tap anywhere on the content
 * dismiss the popup. showIfFirstTime checks a stored flag and shows the popup only while that flag
 * is still true, doing nothing when no activity is given.
 */
package com.garvolio.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.basis.utils.SpUtils
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.RequestFactory
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.R

/**
 *  玩家首次进入星际旅程，展示玩法指引
 */
class DreamJourneyGuidePopup(context: Context): PopupWindow() {
    /**
     * Nullable so setContext can clear it. The constructor has already used the given context to
     * inflate the layout, so changing it later does not change the existing views.
     */
    private var context: Context? = context
    private var tipTextView: TextView? = null

    init {
        initView()
        initDismissClick()
    }

    private fun initView() {
        //创建PopupWindow的布局
        val contentView =
            LayoutInflater.from(context).inflate(
                R.layout.mua_pop_first_show_dream_journey_guidance_tip, null
            ) as ViewGroup
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setAnimationStyle(com.garvolio.framework.R.style.ScaleFromCenterAnim)
        tipTextView = contentView.findViewById(R.id.tv_tip_content)
    }

    private fun initDismissClick() {
        contentView?.setClickListener { dismiss() }
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun showIfFirstTime(activity: FragmentActivity?, anchor: View) {
        activity?: return
        // The flag defaults to true when it was never stored. It is written false before showing,
        // so the guide counts as seen even if the show does not follow. The popup is placed with x
        // 0 and a y of minus sw_70dp, start-aligned.
        if (SpUtils.getInstance().get("key_first_show_dreamy_journey", true) as Boolean) {
            SpUtils.getInstance().putValue("key_first_show_dreamy_journey", false)
            RequestFactory.instance.showAsDropDown(activity, this, anchor, 0, -(DensityUtil.instance.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_70dp)), Gravity.START)
            isOutsideTouchable = true
        }
    }

}
