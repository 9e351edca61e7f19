package com.garvolio.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

class MySpannableTextView : TextView {
    /**
     * Separate from the TextView's own movement method; this field only decides what onTouchEvent
     * returns.
     */
    private var movementMethod: ClickableSpanMovementMethod? = null

    // Once a movement method is set, the touch counts as consumed only while a span is pressed
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super runs first so the TextView still processes every event, even when its result is
        // replaced.
        val handled = super.onTouchEvent(event)
        return movementMethod?.run { hasPressedSpan() } ?: handled
    }

    /**
     * Passing null restores TextView's own return value.
     */
    fun setLinkTouchMovementMethod(m: ClickableSpanMovementMethod?) {
        movementMethod = m
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
