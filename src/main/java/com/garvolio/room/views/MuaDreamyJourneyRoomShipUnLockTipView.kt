/*
 * Overlay that shows a given unlock message and hides itself when its root frame is tapped. The
 * layout is inflated in init before the listener is attached, because the lazy view lookups find
 * nothing until the children exist.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import ui.WidgetInitializer

/**
 * 梦境旅程房间的飞船解锁提示
 */
class MuaDreamyJourneyRoomShipUnLockTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    private val rootFL by lazy { findViewById<FrameLayout>(R.id.fl_root) }

    private val tipContentTV by lazy { findViewById<TextView>(R.id.tv_tip_content) }

    init {
        inflate(context, R.layout.mua_view_dream_journey_room_ship_unlock_tip, this)
        initWidget()
        initListener()
    }

    override fun initListener() {
        rootFL?.setDebouncedClickListener { visibility = View.GONE }
    }

    override fun initWidget() {


    }

    /**
     * Sets the text, then makes the whole view visible; it stays visible until the root frame is
     * tapped.
     */
    fun showUnlockTip(unlockTip: String) {
        tipContentTV?.text = unlockTip
        visibility = View.VISIBLE
    }
}
