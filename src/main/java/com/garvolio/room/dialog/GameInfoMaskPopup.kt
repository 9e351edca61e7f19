/*
 * Shows an informational mask popup anchored to a view, whose text states a remaining countdown.
 * The constructor inflates the layout, keeps the tip text view and lets a tap on the content
 * dismiss it. setCountdownText fills that text. show places the popup with a vertical offset that
 * depends on the app language.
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
import java.util.Locale

/**
 *  游戏说明屏罩
 */
class GameInfoMaskPopup(context: Context): PopupWindow() {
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
                R.layout.mua_pop_game_information_mask_tip, null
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

    /**
     * Takes milliseconds and truncates them to whole seconds, then picks a unit with integer
     * division. For example, 45000 ms gives the second text with 45, and 90000 ms gives 90 s and
     * so the minute text with 1. 7200000 ms gives the hour text with 2. Exactly 60 s still uses
     * the second text, and 3600 s gives 60 minutes. If context is null, the text is set to null.
     */
    fun setCountdownText(countdown: Long) {
        val second = countdown/1000 // 多少秒之后
        when {
            second <= 60 -> {
                tipTextView?.text = context?.getString(com.garvolio.resource.R.string.first_show_dreamy_journey_tip_instruction_second, second)
            }
            second <= 60*60 -> {
                tipTextView?.text = context?.getString(com.garvolio.resource.R.string.first_show_dreamy_journey_tip_instruction_minute, second/60)
            }
            else -> {
                tipTextView?.text = context?.getString(com.garvolio.resource.R.string.first_show_dreamy_journey_tip_instruction_hour, second/3600)
            }
        }
    }

    fun show(activity: FragmentActivity?, anchor: View) {
        activity?: return
        // The stored language wins, and an empty stored value falls back to the device locale.
        // Only "en" gets the larger sw_130dp lift; any other language gets sw_80dp.
        var language = SpUtils.getInstance().get("language", "") as String
        if (language.isNullOrEmpty()) {
            language = Locale.getDefault().language
        }
       val y = if ("en" == language) {
            DensityUtil.instance.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_130dp)
        } else {
            DensityUtil.instance.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_80dp)
        }
        // The x offset is the negative of sw_118dp and the y offset the negative of the chosen
        // lift, with end gravity.
        RequestFactory.instance.showAsDropDown(activity, this, anchor, -(DensityUtil.instance.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_118dp)), -y, Gravity.END)
        isOutsideTouchable = true
    }
}
