/*
 * Adds click debouncing to any View by storing a per-view interval and last click time in view
 * tags keyed by resource ids. setDebouncedClickListener stores the interval, and each click passes
 * through shouldAllowClick before the block runs. setClickListener runs its block on every click
 * without debouncing. When the tags are absent, the interval defaults to 600 ms and the last-click
 * time to a value that lets the first click pass.
 */
@file:JvmName("ViewClickKt")

package com.garvolio.framework.utils

import android.view.View
import com.garvolio.framework.R

/**
 * Only stores the interval and returns the view for chaining; it does not install a listener.
 */
fun <T : View> T.withClickInterval(interval: Long = 600L): T {
    setClickInterval(interval)
    return this
}

fun <T : View> T.getLastClickTime(): Long {
    return if (getTag(R.id.view_click_last_click_time_anchor) != null) {
        getTag(R.id.view_click_last_click_time_anchor) as Long
    } else -601L
}

fun <T : View> T.shouldAllowClick(): Boolean {
    val current = System.currentTimeMillis()
    val allowed = current - getLastClickTime() >= getClickInterval()
    // The time is recorded even when the click is rejected, so rapid taps extend the lockout. With
    // a 600 ms interval and a last click at 1000, a tap at 1400 is blocked and resets the clock to
    // 1400, so a tap at 1900 is blocked too.
    setLastClickTime(current)
    return allowed
}

private fun <T : View> triggerClick(
    view: T,
    block: (T) -> Unit,
    intervalOverride: String?,
    clickedView: View
) {
    // The check uses the receiver's tags, while the block receives the view that was clicked.
    if (view.shouldAllowClick()) {
        @Suppress("UNCHECKED_CAST")
        block(clickedView as T)
    }
}

fun <T : View> T.setDebouncedClickListener(
    interval: Long = 600L,
    intervalOverride: String? = null,
    block: (T) -> Unit
) {
    setClickInterval(interval)
    setOnClickListener { view ->
        triggerClick(this, block, intervalOverride, view)
    }
}

fun <T : View> T.setClickListener(block: (T) -> Unit) {
    setOnClickListener { invokeClick(block, it) }
}

fun <T : View> T.getClickInterval(): Long {
    return if (getTag(R.id.view_click_interval_anchor) != null) {
        getTag(R.id.view_click_interval_anchor) as Long
    } else 600L
}

fun <T : View> T.setClickInterval(interval: Long) {
    setTag(R.id.view_click_interval_anchor, interval)
}

fun <T : View> T.setLastClickTime(timestamp: Long) {
    setTag(R.id.view_click_last_click_time_anchor, timestamp)
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> invokeClick(block: (T) -> Unit, view: View) {
    block(view as T)
}
