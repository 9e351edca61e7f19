/*
 * A GridLayoutManager that turns off auto-measure and wraps layout, scrolling, item-change,
 * focus-search and recycling callbacks in try/catch. Any Exception is logged under TAG and not
 * rethrown. When a call fails, the scroll methods report 0 pixels scrolled and focus search
 * returns null. The constructor defaults give a vertical grid that is not reversed.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridLayoutManager2: GridLayoutManager {
    private val TAG = "GridLayoutManager2"

    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int = RecyclerView.VERTICAL,
        reverseLayout: Boolean = false
    ) : super(
        context,
        spanCount,
        orientation,
        reverseLayout
    )

    /**
     * Returning false opts out of RecyclerView's auto-measure. RecyclerView is then sized through
     * the layout manager's onMeasure, not by laying out children during measurement.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return false
    }

    override fun onFocusSearchFailed(focused: View, focusDirection: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): View? {
        try {
            // If the superclass throws, null is returned, meaning no view was found to take focus.
            return super.onFocusSearchFailed(focused, focusDirection, recycler, state)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onFocusSearchFailed e=${e.message}")
        }
        return null
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        try {
            // A failed scroll returns 0, telling RecyclerView that none of dx was consumed.
            return super.scrollHorizontallyBy(dx, recycler, state)
        } catch (e: Exception) {
            logErrorTagged(TAG, "scrollHorizontallyBy e=${e.message}")
        }
        return 0
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onItemsUpdated e=${e.message}")
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // An exception here ends the layout pass without rethrowing, leaving whatever the
            // superclass had done so far.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onLayoutChildren e=${e.message}")
        }
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        try {
            super.onItemsRemoved(recyclerView, positionStart, itemCount)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onItemsRemoved e=${e.message}")
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        try {
            // Same handling as the horizontal scroll: on failure, 0 of dy is reported as consumed.
            return super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: Exception) {
            logErrorTagged(TAG, "scrollVerticallyBy e=${e.message}")
        }
        return 0
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        try {
            super.onItemsChanged(recyclerView)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onItemsChanged e=${e.message}")
        }
    }


    /**
     * The payload overload gets the same catch-and-log treatment as the version without a payload.
     */
    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int, payload: Any?) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onItemsUpdated e=${e.message}")
        }
    }


    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        try {
            super.onItemsMoved(recyclerView, from, to, itemCount)
        } catch (e: Exception) {
            logErrorTagged(TAG, "onItemsMoved e=${e.message}")
        }
    }


    /**
     * A failure here is only logged, so the view may be neither removed nor recycled.
     */
    override fun removeAndRecycleView(child: View, recycler: RecyclerView.Recycler) {
        try {
            super.removeAndRecycleView(child, recycler)
        } catch (e: Exception) {
            logErrorTagged(TAG, "removeAndRecycleView e=${e.message}")
        }
    }
}
