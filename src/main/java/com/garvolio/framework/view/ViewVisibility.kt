package com.garvolio.framework.view

import android.view.View

/**
 * Receiver forms of the visibility helpers in ViewExtensionsKt.kt, for callers that write
 * `view.setGone()`; a null view is left alone.
 */
fun View?.makeVisible() = makeVisible(this)

fun View?.setGone() = setGone(this)

fun View?.setClipEnabled(clip: Boolean) = setClipEnabled(this, clip)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
