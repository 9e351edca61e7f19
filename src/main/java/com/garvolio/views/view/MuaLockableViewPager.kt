/*
 * ViewPager whose swiping can be switched off while page changes made from code still work, with a
 * per-instance choice of animated or instant page changes.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MuaLockableViewPager : ViewPager {
    /**
     * Starts false, so swiping is blocked until a caller enables it.
     */
    var scrollEnabled = false
    var smoothScroll = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When locked, returning true consumes the touch so the pager neither scrolls nor passes
        // it back to parent views.
        return if (scrollEnabled) super.onTouchEvent(ev) else true
    }

    override fun setCurrentItem(item: Int) {
        // One-argument calls use the smoothScroll field instead of the ViewPager default.
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

}
