/*
 * Detects the soft keyboard opening and closing on each global layout pass by measuring how far
 * the window's visible frame bottom has risen above the first bottom seen. When that gap changes,
 * every registered OnResizeListener is called, including any child that implements the interface,
 * and an opening also stores the height through KeyboardUtils. The layout keeps its first measured
 * height, so its content is not squeezed when the keyboard takes space. The context must be an
 * Activity.
 */
package com.garvolio.aimain.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import app.keyboard.KeyboardUtils

/**
 * 软键盘大小监听布局
 * 监听键盘显示/隐藏事件，并通知监听器
 */
class SoftKeyboardSizeWatchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 键盘大小变化监听器
     */
    interface OnResizeListener {
        /**
         * 键盘显示回调
         * @param keyboardHeight 键盘高度
         */
        fun onKeyboardShown(keyboardHeight: Int)

        /**
         * 键盘隐藏回调
         */
        fun onKeyboardHidden()
    }

    private val listeners = ArrayList<OnResizeListener>()
    private var keyboardShown = false
    /**
     * -1 means no pass has run yet; the first pass only records a value and notifies nobody.
     */
    private var lastHeight = -1
    private var currentHeight = -1
    private var savedHeight = -1
    /**
     * 0 means unset; the first pass stores its bottom as the baseline, even if the keyboard is
     * already open at that moment.
     */
    private var initialBottom = 0
    private var baseHeight = 0

    init {
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * 添加尺寸变化监听器
     */
    fun addOnResizeListener(listener: OnResizeListener) {
        listeners.add(listener)
    }

    /**
     * 添加视图并自动注册监听器
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Every addView overload ends up here, so children added by XML inflation that implement
        // the listener are registered too.
        if (child is OnResizeListener) {
            addOnResizeListener(child)
        }
    }

    /**
     * 重新附加到窗口时恢复监听
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding leaves exactly one registration after re-attachment.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * 从窗口分离时移除监听
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * 全局布局变化回调
     */
    override fun onGlobalLayout() {
        // Example: first bottom 2400, keyboard open gives bottom 1500, so the height is 900;
        // closing brings the bottom back to 2400 and the height to 0. A context that is not an
        // Activity throws ClassCastException on the cast below.
        val rect = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)

        if (initialBottom == 0) {
            initialBottom = rect.bottom
        }

        currentHeight = initialBottom - rect.bottom

        // Callbacks fire only on a change from an already recorded height; repeated equal values
        // stay silent.
        if (lastHeight != -1 && currentHeight != lastHeight) {
            when {
                // Any positive gap counts as shown; zero or a negative gap counts as hidden.
                currentHeight > 0 -> {
                    // 键盘显示
                    keyboardShown = true
                    listeners.forEach { it.onKeyboardShown(currentHeight) }
                    if (savedHeight != currentHeight) {
                        KeyboardUtils.saveKeyboardHeight(context, currentHeight)
                    }
                }
                else -> {
                    // 键盘隐藏
                    keyboardShown = false
                    listeners.forEach { it.onKeyboardHidden() }
                }
            }
        }

        lastHeight = currentHeight
    }

    /**
     * 测量方法，用于重写base高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Once baseHeight is known, the incoming height is replaced while its mode is kept, e.g.
        // EXACTLY 1300 becomes EXACTLY 2200 when baseHeight is 2200.
        if (baseHeight != 0) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(baseHeight, mode))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 首次尺寸变化时记录基础高度
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first nonzero height is recorded; a first call with height 0 leaves it unset
        // for the next call.
        if (baseHeight == 0) {
            baseHeight = h
        }
    }

    fun isKeyboardShown(): Boolean = keyboardShown
}
