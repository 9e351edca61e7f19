package com.garvolio.framework.utils

import android.view.View

/**
 * Click helpers for callers that pass the view as an argument. Each one sets the listener through
 * the ViewClickKt extensions, so the click interval lives in the same view tags.
 */
object ViewUtils {

    /**
     * Debounced click: a click passes only after [interval] ms without taps (600 ms by default).
     */
    fun <T : View> setDebouncedClickListener(view: T, interval: Long = 600L, block: (T) -> Unit) {
        view.setDebouncedClickListener(interval, block = block)
    }

    fun <T : View> setDebouncedClickListener(view: T, onClickAction: (T) -> Unit) {
        view.setDebouncedClickListener(block = onClickAction)
    }

    fun <T : View> setClickListener(view: T, block: (T) -> Unit) {
        view.setClickListener(block)
    }
}
