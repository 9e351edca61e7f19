/*
 * A TextView that runs its marquee once, then can switch to end ellipsis and report to a listener.
 * Each qualifying setText starts a poll on the main looper every 400 ms, which reads TextView's
 * private marquee object and its status by reflection. A finished status stops the poll, sets
 * marqueeFinish and calls onMarqueeFinished; a running status calls onMarqueeRunning and polls
 * again. cancelCheck runs from destroy, on detach and before every new poll; it clears pending
 * messages and sets hasCancelDelayMsgToCheck so that a message already delivered does nothing.
 */
package com.garvolio.views.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.garvolio.framework.utils.AppLogger
import ui.Destroyable

@Deprecated("已廢棄")
class MuaPlayOnceMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), Destroyable {
    private val TAG = "MuaPlayOnceMarqueeTextView"

    /*是否已经跑完一遍*/
    var marqueeFinish = false

    /*文本改变时,是否忽略相同的文本，如果是相同的文本，那么不会重新跑一遍*/
    var ignoreSameText = false

    /*是否当文本跑完一遍之后，自动切换文本的ellipsize模式到END*/
    var marqueeToEllipsizeEnd = true

    /*文本大于指定长度，才会被设置为,超出该长度才会有走马灯效果*/
    var minLengthToCheck = 0

    var listener: MarqueeStateListener? = null

    /*文本不可见时, 也需要执行走马灯*/
    var runningWhenUnVisible = true

    /**
     * True means no poll is active, and handleMessage returns at once while it is set.
     */
    var hasCancelDelayMsgToCheck = true

    /**
     * Passed unchanged to the listener callbacks so a caller can tell which item fired them.
     */
    var position = 0

    /**
     * Only assigned in init, so anything that runs earlier finds it null and the safe calls post
     * nothing.
     */
    private var handler: Handler? = null

    init {
        val handlerLooper: Looper = Looper.getMainLooper()
        handler = object : Handler(handlerLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    if (hasCancelDelayMsgToCheck) {
                        return
                    }

                    //首先反射文本控件中的mMarquee
                    val mMarqueeField = TextView::class.java.getDeclaredField("mMarquee")
                    mMarqueeField.setAccessible(true)
                    val mMarquee = mMarqueeField.get(this@MuaPlayOnceMarqueeTextView)
                    // No marquee object exists yet, so polling continues.
                    if (mMarquee == null) {
                        sendDelayedCheck()
                        return
                    }

                    //在读取Marquee成员对象中的mStatus字段
                    val mStatusField = mMarquee.javaClass.getDeclaredField("mStatus")
                    mStatusField.setAccessible(true)
                    val mStatus = mStatusField.get(mMarquee) as Byte

                    //如果不是循环滑动的走马灯,那么,在到达末尾的时候会停止,此时就需要移除走马灯的效果,因为文字已经全部显示完毕，并且变成了去掉充满效果
                    if (mStatus.toInt() == 0) {
                        marqueeFinish = true
                        if (marqueeToEllipsizeEnd) {
                            setEllipsize(TextUtils.TruncateAt.END)
                        }
                        listener?.onMarqueeFinished(position)
                        cancelCheck()
                    } else if (mStatus.toInt() == 1 || mStatus.toInt() == 2) {
                        listener?.onMarqueeRunning(position)
                        sendDelayedCheck()
                    } else {
                        sendDelayedCheck()
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(TAG, "e: " + e.message)
                }
            }
        }
    }

    private fun sendDelayedCheck() {
        // Cancelling first keeps at most one check pending.
        cancelCheck()
        hasCancelDelayMsgToCheck = false
        handler?.sendEmptyMessageDelayed(1,400)
    }

    override fun destroy() {
        cancelCheck()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCheck()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The old text is read before super replaces it so the same-text test can compare the two.
        val oldText: CharSequence? = getText()
        super.setText(text, type)

        //是否忽略相同文本，并且，跑过一次走马灯之后
        if (ignoreSameText && TextUtils.equals(oldText, text) && marqueeFinish) {
            if (marqueeToEllipsizeEnd) {
                setEllipsize(TextUtils.TruncateAt.END)
            }
        } else {
            if (marqueeToEllipsizeEnd) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE)
            }
            marqueeFinish = false
            // Example: with minLengthToCheck 10, a 10-character text starts no poll and an
            // 11-character one does.
            if (text != null && text.length > minLengthToCheck) {
                sendDelayedCheck()
            }
        }
    }

    fun cancelCheck() {
        hasCancelDelayMsgToCheck = true
        // A null token removes every queued message and callback on this handler.
        handler?.removeCallbacksAndMessages(null)
    }

    interface MarqueeStateListener {
        fun onMarqueeRunning(position: Int)
        fun onMarqueeFinished(position: Int)
    }

}
