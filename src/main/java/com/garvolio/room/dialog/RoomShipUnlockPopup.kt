/*
 * Shows a tip popup anchored to a view, with text supplied through setContent. The constructor
 * inflates a wrap-content layout with a scale animation and lets a tap anywhere on the content
 * dismiss it. show does nothing without an activity; otherwise it places the popup with x 0 and a
 * y of minus sw_80dp, aligned to the anchor's end.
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
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.RequestFactory
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.R

/**
 *  旅程-房间星舰解锁
 */
@Deprecated("廢棄")
class RoomShipUnlockPopup(context: Context) : PopupWindow() {
    /**
     * The layout is inflated with the constructor's context, so calling setContext afterwards does
     * not affect the existing views.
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
                R.layout.mua_pop_dream_journey_room_ship_unlock_tip, null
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

    fun show(activity: FragmentActivity?, anchor: View) {
        activity?: return
        RequestFactory.instance.showAsDropDown(activity, this, anchor, 0, -(DensityUtil.instance.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_80dp)), Gravity.END)
        isOutsideTouchable = true
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Only sets the text view found in initView, so it can be called before or after show.
     */
    fun setContent(content: String) {
        tipTextView?.text = content
    }

}
