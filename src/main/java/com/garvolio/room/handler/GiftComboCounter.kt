/*
 * Shows a gift-combo countdown on a TextView and counts it down once per second through
 * main-looper Handler messages. A room visibility event starts the countdown only when the entity
 * is visible, has firstShow set and `hidden` is false. Any other visibility event hides the view.
 * Clicking the view posts a send-gift room event and restarts the count. bind() must run before
 * any of this happens, and destroy() drops pending ticks and releases the view.
 */
package com.garvolio.room.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.IntResourceHelper
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.giftnobility.entity.MuaGiftContinueSendGiftEntity
import com.garvolio.resource.R
import com.garvolio.room.component.MuaRoomPublicMsgComponent
import ui.Destroyable

/**
 * 礼物连击倒计时处理器
 * 处理礼物发送后的连击倒计时显示
 */
class GiftComboCounter(
    var textView: TextView?
) : Destroyable {

    /**
     * Latest entity from the visibility event; it is only read right after being assigned.
     */
    private var giftEntity: MuaGiftContinueSendGiftEntity? = null
    /**
     * Seconds left on the label, set from an integer resource and decremented by each tick.
     */
    private var remainingCount = 0
    private var destroyed = false
    /**
     * While true, visibility events always take the hide branch instead of showing the countdown.
     */
    var hidden = false

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Ticks queued before destroy can still arrive, so they are dropped here rather than
            // updating the view.
            if (destroyed) return

            when (msg.what) {
                MuaRoomPublicMsgComponent.WHAT_CONTINUE_SEND_GIFT -> {
                    // The count is decremented before it is tested. Starting from 3, the ticks
                    // show 2 and then 1, and the third tick hides the view, so it disappears about
                    // three seconds after starting.
                    remainingCount--
                    if (remainingCount > 0) {
                        updateText()
                        scheduleTick()
                    } else {
                        hide()
                    }
                }
            }
        }
    }

    /**
     * 更新倒计时文本
     */
    private fun updateText() {
        // The label is the resource string followed by the count and "s)".
        textView?.text = ApplicationUtil.getInstance().getString(R.string.gift_combo) +
                remainingCount + "s)"
    }

    /**
     * 开始倒计时
     */
    private fun resetAndStart() {
        remainingCount = IntResourceHelper.INSTANCE.getInteger(com.garvolio.basis.R.integer.continue_send_count)
        updateText()
        scheduleTick()
    }

    /**
     * 安排倒计时tick
     */
    private fun scheduleTick() {
        if (destroyed) return
        // Clearing the pending tick first keeps at most one tick queued, so repeated restarts
        // reset the one-second wait instead of stacking extra decrements.
        handler.removeMessages(MuaRoomPublicMsgComponent.WHAT_CONTINUE_SEND_GIFT)
        handler.sendEmptyMessageDelayed(MuaRoomPublicMsgComponent.WHAT_CONTINUE_SEND_GIFT, 1000)
    }

    /**
     * 显示倒计时
     */
    private fun show() {
        if (destroyed) return
        resetAndStart()

        // 显示连击按钮
        textView?.let {
            it.visibility = View.VISIBLE
            updateText()
            scheduleTick()
        }
    }

    /**
     * 隐藏倒计时
     */
    private fun hide() {
        remainingCount = 0
        textView?.visibility = View.GONE
        handler.removeMessages(MuaRoomPublicMsgComponent.WHAT_CONTINUE_SEND_GIFT)
    }

    /**
     * 绑定事件监听
     */
    fun bind() {
        // 连击按钮点击
        textView?.let { tv ->
            ViewUtils.setClickListener(tv) {
                RoomBundle.getInstance().sendMessage(
                    RoomEventConfig.sendGiftEvent,
                    null
                )
                // Each click refills the count from the resource, which extends the combo window.
                resetAndStart()
            }
        }

        // 监听连击显示事件
        RoomBundle.getInstance().addListener(
            RoomEventConfig.continueSendGiftButtonVisibleEvent
        ) { giftEntity ->
            if (destroyed || giftEntity !is MuaGiftContinueSendGiftEntity) return@addListener

            this.giftEntity = giftEntity

            // A visible event without firstShow leaves any running countdown untouched.
            if (giftEntity.visible && !hidden) {
                if (this.giftEntity?.firstShow == true) {
                    show()
                }
            } else {
                hide()
            }
        }
    }

    override fun destroy() {
        if (destroyed) return
        destroyed = true
        // Passing null removes every pending message, and clearing textView turns later view
        // updates into no-ops.
        handler.removeCallbacksAndMessages(null)
        textView = null
    }
}
