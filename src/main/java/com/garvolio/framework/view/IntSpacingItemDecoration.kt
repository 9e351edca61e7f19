/*
 * Applies fixed per-side spacing to every RecyclerView item, like FloatSpacingItemDecoration, but
 * takes Int values that are passed to ScreenUtils.getDimenPixelSize. An argument that is zero or
 * negative stores 0 without calling getDimenPixelSize. The constructors and chainable setters fill
 * four pixel fields, and getItemOffsets copies each field that is 0 or more into the offset rect.
 */
package com.garvolio.framework.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvolio.framework.utils.ScreenUtils

class IntSpacingItemDecoration : RecyclerView.ItemDecoration {
    /**
     * -1 means unset, but every constructor overwrites all four fields with a positive-guarded
     * value or 0.
     */
    private var left = -1
    private var top = -1
    private var right = -1
    private var bottom = -1

    /**
     * Each side is checked on its own, so (0, 4, -2, 4) stores 0 for left and right and calls
     * getDimenPixelSize only for top and bottom.
     */
    constructor(leftDpSize: Int, topDpSize: Int, rightDpSize: Int, bottomDpSize: Int) {
        left = if (leftDpSize > 0) ScreenUtils.getDimenPixelSize(leftDpSize) else 0
        top = if (topDpSize > 0) ScreenUtils.getDimenPixelSize(topDpSize) else 0
        right = if (rightDpSize > 0) ScreenUtils.getDimenPixelSize(rightDpSize) else 0
        bottom = if (bottomDpSize > 0) ScreenUtils.getDimenPixelSize(bottomDpSize) else 0
    }

    /**
     * The vertical size comes first; both start at 0, so a value that is not positive leaves that
     * pair of sides at 0.
     */
    constructor(verticalDpSize: Int, horizontalDpSize: Int) {
        var vertical = 0
        var horizontal = 0
        if (verticalDpSize > 0) vertical = ScreenUtils.getDimenPixelSize(verticalDpSize)
        if (horizontalDpSize > 0) horizontal = ScreenUtils.getDimenPixelSize(horizontalDpSize)
        left = horizontal
        top = vertical
        right = horizontal
        bottom = vertical
    }

    constructor(allDpSize: Int) {
        val all = if (allDpSize > 0) ScreenUtils.getDimenPixelSize(allDpSize) else 0
        left = all
        top = all
        right = all
        bottom = all
    }

    /**
     * Setters return this so calls can follow a constructor. A value of 0 or less clears the side
     * to 0 rather than back to the unset -1.
     */
    fun setLeft(leftDpSize: Int): IntSpacingItemDecoration {
        left = if (leftDpSize > 0) ScreenUtils.getDimenPixelSize(leftDpSize) else 0
        return this
    }

    fun setRight(rightDpSize: Int): IntSpacingItemDecoration {
        right = if (rightDpSize > 0) ScreenUtils.getDimenPixelSize(rightDpSize) else 0
        return this
    }

    fun setTop(topDpSize: Int): IntSpacingItemDecoration {
        top = if (topDpSize > 0) ScreenUtils.getDimenPixelSize(topDpSize) else 0
        return this
    }

    fun setBottom(bottomDpSize: Int): IntSpacingItemDecoration {
        bottom = if (bottomDpSize > 0) ScreenUtils.getDimenPixelSize(bottomDpSize) else 0
        return this
    }

    /**
     * The superclass call zeroes the rect first, so only the checks below decide the final
     * offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (left >= 0) outRect.left = left
        if (top >= 0) outRect.top = top
        if (right >= 0) outRect.right = right
        if (bottom >= 0) outRect.bottom = bottom
    }
}
