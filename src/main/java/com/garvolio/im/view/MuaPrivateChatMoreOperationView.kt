/*
 * Inflates a panel of four operation entries: call, picture, gift and enter room. Each debounced
 * click is forwarded to the MoreOperationListener the host assigns. The enter-room entry is shown
 * or hidden from RoomEventConfig.currentRoomId whenever updateEnterRoomVisibility is called.
 */
package com.garvolio.im.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.R
import ui.WidgetInitializer

class MuaPrivateChatMoreOperationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), WidgetInitializer {

    /**
     * Has one callback per entry, so each tap reaches exactly one method.
     */
    interface MoreOperationListener {
        fun onSendPic()

        fun onCallPhone()

        fun onSendGift()

        fun onEnterRoom()
    }

    private val llCallPhone by lazy { findViewById<LinearLayout>(R.id.llCallPhone) }

    private val llSendPic by lazy { findViewById<LinearLayout>(R.id.llSendPic) }

    private val llSendGift by lazy { findViewById<LinearLayout>(R.id.llSendGift) }

    private val llEnterRoom by lazy { findViewById<LinearLayout>(R.id.llEnterRoom) }

    /**
     * Read at click time, so it may be set after construction. Clicks while it is null are
     * ignored.
     */
    var listener: MoreOperationListener? = null

    init {

        // Must run before initListener; otherwise the lazy lookups would resolve and keep null.
        inflate(context, R.layout.mua_view_private_chat_more_operation, this)

        initWidget()

        initListener()
    }

    override fun initWidget() {

    }

    override fun initListener() {

        // Each entry maps to its own callback: llCallPhone to onCallPhone, llSendPic to onSendPic,
        // llSendGift to onSendGift, llEnterRoom to onEnterRoom.
        llCallPhone?.setDebouncedClickListener {
            listener?.onCallPhone()
        }

        llSendPic?.setDebouncedClickListener {
            listener?.onSendPic()
        }

        llSendGift?.setDebouncedClickListener {
            listener?.onSendGift()
        }

        llEnterRoom?.setDebouncedClickListener {
            listener?.onEnterRoom()
        }
    }

    fun updateEnterRoomVisibility() {
        // The enter-room entry shows only while currentRoomId is positive; zero or negative hides
        // it. Visibility is recomputed only when this is called.
        if (RoomEventConfig.currentRoomId > 0L) {
            llEnterRoom?.visibility = View.VISIBLE
        } else {
            llEnterRoom?.visibility = View.GONE
        }
    }

}
