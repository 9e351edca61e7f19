/*
 * Applies fixed per-side spacing to every RecyclerView item, with sizes given in dp and converted
 * to pixels by ScreenUtils.dpToPx. The constructors and chainable setters fill four pixel fields.
 * getItemOffsets copies each field that is 0 or more into the offset rect, and leaves any negative
 * side as the superclass set it.
 */
package com.garvolio.framework.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvolio.framework.utils.ScreenUtils

class FloatSpacingItemDecoration : RecyclerView.ItemDecoration {
    /**
     * -1 means the side is unset, and getItemOffsets skips it. Every constructor overwrites all
     * four fields.
     */
    private var left = -1
    private var top = -1
    private var right = -1
    private var bottom = -1

    constructor(leftDpSize: Float, topDpSize: Float, rightDpSize: Float, bottomDpSize: Float) {
        left = ScreenUtils.dpToPx(leftDpSize)
        top = ScreenUtils.dpToPx(topDpSize)
        right = ScreenUtils.dpToPx(rightDpSize)
        bottom = ScreenUtils.dpToPx(bottomDpSize)
    }

    /**
     * The vertical size comes first, so (8f, 16f) gives 16dp on the left and right and 8dp on the
     * top and bottom.
     */
    constructor(verticalDpSize: Float, horizontalDpSize: Float) {
        val horizontal = ScreenUtils.dpToPx(horizontalDpSize)
        val vertical = ScreenUtils.dpToPx(verticalDpSize)
        left = horizontal
        top = vertical
        right = horizontal
        bottom = vertical
    }

    constructor(allDpSize: Float) {
        ScreenUtils.dpToPx(allDpSize).run {
            left = this
            top = this
            right = this
            bottom = this
        }
    }

    /**
     * Each setter returns this so calls can follow a constructor, e.g.
     * FloatSpacingItemDecoration(8f).setTop(0f) keeps 8dp on the other three sides.
     */
    fun setLeft(leftDpSize: Float): FloatSpacingItemDecoration {
        left = ScreenUtils.dpToPx(leftDpSize)
        return this
    }

    fun setRight(rightDpSize: Float): FloatSpacingItemDecoration {
        right = ScreenUtils.dpToPx(rightDpSize)
        return this
    }

    fun setTop(topDpSize: Float): FloatSpacingItemDecoration {
        top = ScreenUtils.dpToPx(topDpSize)
        return this
    }

    fun setBottom(bottomDpSize: Float): FloatSpacingItemDecoration {
        bottom = ScreenUtils.dpToPx(bottomDpSize)
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The superclass call resets the rect to zero first, so a skipped side ends as 0 rather
        // than keeping an earlier value.
        super.getItemOffsets(outRect, view, parent, state)
        if (left >= 0) outRect.left = left
        if (top >= 0) outRect.top = top
        if (right >= 0) outRect.right = right
        if (bottom >= 0) outRect.bottom = bottom
    }
}
