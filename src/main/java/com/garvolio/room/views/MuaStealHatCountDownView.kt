/*
 * Countdown label that formats a number of seconds as zero-padded minutes and seconds.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.room.R
import ui.WidgetInitializer

/**
 * 偷帽倒计时
 */
class MuaStealHatCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val countDownTV by lazy { findViewById<TextView>(R.id.tv_count_down) }

    init {
        inflate(context, R.layout.mua_view_steal_hat_count_down, this)
        initWidget()
        initListener()
    }

    override fun initListener() {

    }

    override fun initWidget() {

    }


    /**
     * 设置倒计时
     */
    fun setCountDown(countDown: Long) {
        // For example, 125 gives 2 and 5, shown as 02:05. Minutes are not capped, so 3600 shows
        // 60:00, and only values under 10 get a leading zero.
        val minute = countDown / 60
        val second = countDown % 60
        countDownTV?.text =  "${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
    }
}
