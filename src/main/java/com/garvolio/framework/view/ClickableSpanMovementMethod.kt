/*
 * Tracks the clickable span under the finger so that a tap runs it only if the finger lifts
 * without sliding off it. On ACTION_DOWN, findClickableSpanAt maps the touch point to a text
 * offset, and the span found there is stored and its text selected. A move onto different text
 * drops the stored span. Any other action passes the event on to LinkMovementMethod only while a
 * span is still stored, then clears it. hasPressedSpan exposes that state to the view.
 */
package com.garvolio.framework.view

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableSpanMovementMethod : LinkMovementMethod() {
    private var pressedSpan: ClickableSpan? = null

    // Returns the first clickable span under the touch point, if any
    private fun findClickableSpanAt(
        textView: TextView,
        spannable: Spannable,
        event: MotionEvent
    ): ClickableSpan? {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // e.g. x 120 with totalPaddingLeft 20 and scrollX 0 gives 100.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop
        x += textView.scrollX
        y += textView.scrollY
        val layout: Layout = textView.layout
        val line: Int = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        // An empty range at the offset returns the spans covering it; if spans overlap, only the
        // first is used.
        return spannable.getSpans(off, off, ClickableSpan::class.java).run {
            if (this.isNotEmpty()) this[0] else null
        }
    }

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findClickableSpanAt(textView, spannable, event)
            if (pressedSpan != null) {
                Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan))
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val span = findClickableSpanAt(textView, spannable, event)
            // Leaving the span cancels the press for the rest of the gesture, because a span is
            // only stored on ACTION_DOWN.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan = null
                Selection.removeSelection(spannable)
            }
        } else {
            // This branch covers ACTION_UP, ACTION_CANCEL and any other action.
            if (pressedSpan != null) {
                super.onTouchEvent(textView, spannable, event)
            }
            pressedSpan = null
            Selection.removeSelection(spannable)
        }
        return pressedSpan != null
    }

    fun hasPressedSpan(): Boolean {
        return null != pressedSpan
    }
}
