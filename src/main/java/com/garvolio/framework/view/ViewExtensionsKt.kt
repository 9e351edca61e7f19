/*
 * Kotlin helpers for views. They cover visibility shortcuts, layout-size setters, inflation,
 * transform resets and a soft-keyboard-hidden callback. The keyboard path works in three steps:
 * observeKeyboardHidden puts a global layout listener on the root view, that listener calls
 * checkKeyboardState on each layout pass, and an IntRef holds the last seen visible height between
 * passes.
 */
package com.garvolio.framework.view

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.LayoutRes

import kotlin.jvm.internal.Ref

/**
 * The stored height starts at the root view's current height. The listener follows this view's
 * window attachment.
 */
fun View.observeKeyboardHidden(onKeyboardHidden: () -> Unit) {
    val activityRootView = this.rootView
    val screenHeight = Ref.IntRef().apply { element = activityRootView.height }
    val listener = ViewTreeObserver.OnGlobalLayoutListener { checkKeyboardState(activityRootView, screenHeight, onKeyboardHidden) }
    activityRootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    // Held only while this view is in a window, so a view made again leaves no listener behind.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removing before adding keeps a single registration even if attach happens more than
            // once.
            activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            activityRootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    })
}

fun setVisibleOrGone(view: View?, visible: Boolean) {
    if (view != null) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

fun setClipEnabled(view: View?, clip: Boolean) {
    if (view !is ViewGroup) return
    view.clipChildren = clip
    view.clipToPadding = clip
}


fun makeVisible(view: View?) {
    view?.visibility = View.VISIBLE
}

fun inflateView(
    layoutId: Int, context: Context?,
    parent: ViewGroup? = null, attachToParent: Boolean = false
): View = LayoutInflater.from(context).inflate(layoutId, parent, attachToParent)

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Translation alone does not relayout, so requestLayout is called here, but only when the value
 * actually changes.
 */
fun View.setTranslationYWithLayout(y: Float) {
    if (translationY != y) {
        translationY = y
        requestLayout()
    }
}

/**
 * Inflates with attachToRoot false, so root only supplies layout params. The cast to T is
 * unchecked and fails where the result is used.
 */
fun <T> ViewGroup.inflateLayout(@LayoutRes layoutId: Int, root: ViewGroup? = this): T {
    return LayoutInflater.from(context).inflate(layoutId, root, false) as T
}


/**
 * Only changes the params and does not request a layout, so the new width shows on the next layout
 * pass.
 */
fun View.setLayoutWidth(width: Int) {
    val layoutParams = layoutParams
    if (layoutParams != null) {
        if (layoutParams.width != width) {
            layoutParams.width = width
        }
    }
}

fun setInvisible(view: View?) {
    if (view != null) view.visibility = View.INVISIBLE
}


fun View.isGone(): Boolean {
    return visibility == View.GONE
}

/**
 * Any index at or past childCount falls back to 0. For example, index 5 with 3 children returns
 * the first child.
 */
fun ViewGroup.getChildAtSafe(index: Int): View {
    val safeIndex = if (childCount <= index) 0 else index
    return getChildAt(safeIndex)
}


fun setVisibleAll(vararg views: View?) {
    views.forEach { view -> view?.visibility = View.VISIBLE }
}



/**
 * A value of -1 means leave that dimension alone, so MATCH_PARENT (-1) cannot be set through this.
 */
fun View.setLayoutSize(width: Int = -1, height: Int = -1) {
    if (width != -1) layoutParams?.width = width
    if (height != -1) layoutParams?.height = height
}

fun setGoneAllIn(parentView: ViewGroup?, vararg views: View?) {
    views.forEach { view -> setGone(view) }
}

// Calls back when the visible window area grows back to at least 85% of the root view's height
private fun checkKeyboardState(rootView: View, previousHeightDiff: Ref.IntRef, onKeyboardHidden: () -> Unit) {
    rootView.height
    rootView.height
    val visibleFrame = Rect()
    rootView.getWindowVisibleDisplayFrame(visibleFrame)
    val visibleHeight = visibleFrame.height()
    // Only changes in visible height are acted on, so repeated passes at one height call back at
    // most once. For example, with a 2000 px root, a frame of 1700 px or more fires the callback.
    if (previousHeightDiff.element != visibleHeight) {
        if (visibleHeight >= rootView.height * 0.85) {
            onKeyboardHidden.invoke()
        }
        previousHeightDiff.element = visibleHeight
    }
}

fun View.cancelAnimations() {
    clearAnimation()
    animate().cancel()
}


fun setGone(view: View?) {
    if (view != null) view.visibility = View.GONE
}

fun setGoneAll(vararg views: View?) {
    views.forEach { view -> view?.visibility = View.GONE }
}


/**
 * Requests layout only when the height really differs.
 */
fun View.setLayoutHeight(height: Int) {
    val layoutParams = layoutParams
    if (layoutParams != null && layoutParams.height != height) {
        layoutParams.height = height
        requestLayout()
    }
}


fun Any.setVisibilities(vararg visibilities: Pair<View?, Int>) {
    visibilities.forEach { pair ->
        pair.first?.visibility = pair.second
    }
}

fun View.isInvisible(): Boolean {
    return visibility == View.INVISIBLE
}

fun setVisibleAllIn(parentView: ViewGroup?, vararg views: View?) {
    views.forEach { view -> makeVisible(view) }
}

/**
 * Scale and pivot are left untouched.
 */
fun View.resetTransform() {
    alpha = 1f
    rotation = 0f
    rotationX = 0f
    rotationY = 0f
    translationY = 0f
    translationX = 0f
}
