/*
 * Click span that hands its tag string to a listener and draws the linked text without an
 * underline.
 */
package app.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.garvolio.framework.utils.ClickThrottle
import ui.Task

/**
 * 特定符号的点击样式
 */
class TagClickableSpan(
    var tag: String,
    var listener: TagClickListener?
) : ClickableSpan(), Task {

    override fun onClick(widget: View) {
        // Clicks that ClickThrottle reports as double clicks are dropped.
        if (!ClickThrottle.INSTANCE.isDoubleClick()) {
            listener?.onTagClick(widget, tag)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    override fun run() {
        // After run() clears the listener, later clicks do nothing.
        this.listener = null
    }

    interface TagClickListener {
        fun onTagClick(tv: View, tag: String)
    }
}
