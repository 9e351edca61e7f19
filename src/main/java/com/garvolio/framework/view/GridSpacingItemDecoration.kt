package com.garvolio.framework.view

import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A [RecyclerView.ItemDecoration] that adds [spacing] dp between the items of a
 * [StaggeredGridLayoutManager] with [spanCount] columns and [spacing] dp below each item.
 * The first and last columns get no outer horizontal spacing.
 *
 * Items of a [GridLayoutManager] or any other layout manager get no offsets.
 */
class GridSpacingItemDecoration(
    private var spanCount: Int,
    private var spacing: Float
) : RecyclerView.ItemDecoration() {
    init {
        // Values of 0 or less become 1, which keeps the modulo below from dividing by zero.
        if (spanCount <= 0) spanCount = 1
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            val position = layoutParams.viewLayoutPosition
        }
        if (layoutParams is GridLayoutManager.LayoutParams) {
            layoutParams.spanIndex
            layoutParams.spanSize
        } else if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val index = layoutParams.spanIndex
            val isFullSpan = layoutParams.isFullSpan
            // toInt truncates. For example, 5dp at density 1.5 is 7.5px, so it becomes 7, half is
            // 3, and an inner gap is 6px.
            val spacingInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, spacing,
                view.context.resources.displayMetrics
            ).toInt()
            // Inner edges get half each, so two neighbours add up to the full spacing. Outer edges
            // of the grid get none.
            val half = spacingInPixels / 2
            // With spanCount 1 every item lands here, so it gets half the spacing on its right
            // only.
            if (index % spanCount == 0) {
                // Left edge
                outRect.left = 0
                outRect.right = half
            } else if (index % spanCount == spanCount - 1) {
                // Right edge
                outRect.left = half
                outRect.right = 0
            } else {
                outRect.left = half
                outRect.right = half
            }
            // Bottom
            outRect.bottom = spacingInPixels
        }
    }
}
