/*
 * Shows a wish bubble anchored to a view, with a send-gift button, and closes it five seconds
 * after each show. Button clicks go through a debounced listener to the caller's
 * OnSendGiftListener. Dismissing the popup clears that listener, so a caller has to set it again
 * before the next show if clicks should reach it. wishType and position are only stored here for
 * callers to read back.
 */
package com.garvolio.room.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.RequestFactory
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

class GiftWishPopup(context: Context): PopupWindow() {
    private var context: Context? = context
    private var wishTextView: TextView? = null
    private var sendGiftView: TextView? = null
    private var sendGiftListener: OnSendGiftListener? = null
    private var wishType: Int = 0
    private var position: Int = 0
    // The popup's own handler: each show attaches the content view to a new window, whose handler
    // could not remove a task posted during the previous show.
    private val dismissHandler = Handler(Looper.getMainLooper())
    private val autoDismissTask = Runnable {
        //执行dismiss事件
        if (isShowing) {
            dismiss()
        }
    }

    init {
        initView()
        initListeners()
    }

    private fun initListeners() {
        // Clearing the listener on every dismiss, including the automatic one, keeps a later click
        // from reaching a listener that was set for an earlier show.
        setOnDismissListener {
            sendGiftListener = null
        }
        // If no listener is set at the time of the click, the tap does nothing.
        sendGiftView?.setDebouncedClickListener {
            sendGiftListener?.onSendGift()
        }
    }

    private fun initView() {
        //创建PopupWindow的布局
        val contentView =
            LayoutInflater.from(context).inflate(
                R.layout.mua_pop_gift_wish, null
            ) as ViewGroup
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setAnimationStyle(com.garvolio.framework.R.style.ScaleFromCenterAnim)
        wishTextView = contentView.findViewById(R.id.tv_wish_content)
        sendGiftView = contentView.findViewById(R.id.tv_send_gift)
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getSendGiftListener(): OnSendGiftListener? {
        return sendGiftListener
    }

    fun setSendGiftListener(sendGiftListener: OnSendGiftListener?) {
        this.sendGiftListener = sendGiftListener
    }

    // 展示5秒后自动关闭
    fun show(activity: FragmentActivity?, anchor: View, wishContent: CharSequence?) {
        activity?: return
        // Each show replaces the old wish text with the one it is given.
        wishTextView?.text = wishContent
        // Placed with x 0 and a y of minus sw_80dp, start-aligned. Outside touch is then set to
        // false, unlike the true set in initView.
        RequestFactory.instance.showAsDropDown(activity, this, anchor, 0, -(DensityUtil.instance.getDimenPixelSize(
            com.garvolio.framework.R.dimen.sw_80dp)), Gravity.START)
        isOutsideTouchable = false
        // After 5000 ms, it dismisses only if the popup is still showing; an earlier pending task is cancelled.
        dismissHandler.removeCallbacks(autoDismissTask)
        dismissHandler.postDelayed(autoDismissTask, 5000)
    }

    // 点击送礼按钮的回调
    interface OnSendGiftListener {
        fun onSendGift()
    }

    fun setWishType(wishType: Int) {
        this.wishType = wishType
    }

    fun getWishType(): Int {
        return wishType
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }
}
