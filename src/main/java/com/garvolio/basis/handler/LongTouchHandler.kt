/*
 * Turns a stream of MotionEvents into click, move and long-press callbacks on a TouchListener.
 * ACTION_DOWN records the screen position and time, keeps a copy of the event and schedules a
 * delayed message. If that copy is still held when the message arrives, onLongPress fires.
 * Movement past 10px from the down point cancels the pending long press and reports moves instead.
 * An UP within 200ms that has not moved counts as a click. onTouch and onLongPressTimeout both
 * feed handleTouch, and destroy drops the listener and any pending message.
 */
package com.garvolio.basis.handler

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import com.garvolio.framework.utils.LogUtil
import ui.Destroyable
import kotlin.math.abs

/** 觸摸控制處理 */
class LongTouchHandler : Destroyable {
    /** 點開始時間 @hide */
    private var touchDownTime = 0L

    /** 點下確定長按事件(若打開長按時間單位為ms 觸摸後至少多久才判定長按 預設750ms) @hide */
    var longPressDelay: Long = 750

    /** 點下事件 @hide */
    private var downEvent: MotionEvent? = null

    /** 日誌標籤 @hide */
    private val tag = "LongTouchHandler"

    /** 按下座標x @hide */
    private var downX = 0f

    /** 按下座標 y @hide */
    private var downY = 0f

    /** 最後座標 x @hide */
    private var lastX = 0f

    /** 最後座標 y @hide */
    private var lastY = 0f

    /** 線程handler @hide */
    private val handler = object : Handler() {
        // Runs longPressDelay ms after a DOWN. MOVE past the threshold, UP, CANCEL and destroy all
        // null downEvent and remove the message, so onLongPress only reaches the listener while
        // the finger is still held near the start.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (listener != null && downEvent != null) {
                listener?.onLongPress(downEvent)
            }
        }
    }

    /** 狀態監聽對象 @hide */
    var listener: TouchListener? = null

    /**
     * 處理觸摸事件
     * @param event
     */
    fun handleTouch(event: MotionEvent?) {
        // A null event matches no branch and is ignored; rawX and rawY are screen coordinates, so
        // the thresholds do not depend on the view's own position.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY

                LogUtil.logInfo(tag, "---down")
                // obtain copies the event, so the stored down event stays usable after the
                // framework reuses the original.
                downEvent = MotionEvent.obtain(event)
                // Clearing first means a repeated DOWN restarts the countdown instead of queuing
                // two long presses.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(-1, longPressDelay)
            }

            MotionEvent.ACTION_MOVE -> {
                LogUtil.logInfo(tag, "---move")
                if (isMoved(event)) {
                    handler.removeCallbacksAndMessages(null)
                    downEvent = null

                    // The listener gets the previous lastX/lastY before they are updated, so it
                    // can compute the step. Example: down at (100,100), a move to (115,100)
                    // reports last (100,100), then last becomes (115,100). isMoved measures from
                    // the down point, so every later move is reported too.
                    listener?.onMove(downX, downY, lastX, lastY, event)
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                downEvent = null
                handler.removeCallbacksAndMessages(null)
            }

            MotionEvent.ACTION_UP -> {
                LogUtil.logInfo(tag, "---up")
                // 清除事件
                downEvent = null
                handler.removeCallbacksAndMessages(null)
                // 視為點擊事件
                if (System.currentTimeMillis() - touchDownTime < 200 && !isMoved(event)) {
                    listener?.onClick(event)
                }
            }
        }
    }

    /**
     * 檢查是否超過移動判斷範圍
     * @param event
     * @return Boolean
     */
    fun isMoved(event: MotionEvent) =
        abs(downX - event.rawX) > 10f || abs(downY - event.rawY) > 10f

    /** 轉交觸摸事件處理 */
    fun onLongPressTimeout(event: MotionEvent?) {
        handleTouch(event)
    }

    /**
     * 通知完整觸摸事件
     * @param event
     */
    fun onTouch(event: MotionEvent?) {
        handleTouch(event)
    }

    /**
     * 靜態 觸摸監聽
     */
    open class TouchListener {

        open fun onMove(
            downX: Float,
            downY: Float,
            lastX: Float,
            lastY: Float,
            event: MotionEvent?
        ) {
        }

        /**
         * 觸摸事件
         *
         * @param event
         */
        open fun onClick(event: MotionEvent?) {
        }

        /**
         * 長按事件
         * @param event
         */
        open fun onLongPress(event: MotionEvent?) {
        }
    }

    /**
     * The pending message is removed so no callback arrives after destroy.
     */
    override fun destroy() {
        listener = null
        downEvent = null
        handler.removeCallbacksAndMessages(null)
    }

}
