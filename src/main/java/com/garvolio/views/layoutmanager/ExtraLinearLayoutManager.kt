package com.garvolio.views.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.ScreenUtils

class ExtraLinearLayoutManager : LinearLayoutManager {
    /**
     * Default extra layout space in pixels; calculateExtraLayoutSpace writes this same value to
     * both the start and the end.
     */
    var extraLayoutSpace=ScreenUtils.dpToPx(200)

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout) {
    }

    /**
     * Set the recycler view prefetch the data even it is not visiable to user
     */
    override fun collectAdjacentPrefetchPositions(
        dx: Int,
        dy: Int,
        state: RecyclerView.State?,
        layoutPrefetchRegistry: RecyclerView.LayoutManager.LayoutPrefetchRegistry
    ) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
        // When dy > 0, every position after findLastVisibleItemPosition() is queued, up to the count from state (none when
        // state is null). Otherwise, including dy == 0, every position before findLastVisibleItemPosition() is queued down
        // to 0.
        if (dy > 0) {
            for (i in findLastVisibleItemPosition() + 1 until (state?.itemCount?:0)) {
                layoutPrefetchRegistry.addPosition(i, 0)
            }
        } else {
            for (i in findLastVisibleItemPosition() - 1 downTo 0) {
                layoutPrefetchRegistry.addPosition(i, 0)
            }
        }
    }

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // Add the same number of pixels to both the start and the end
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // This replaces whatever super wrote, so the base extra space is dropped.
        extraLayoutSpace[1] = this.extraLayoutSpace
        extraLayoutSpace[0] =this.extraLayoutSpace
    }

}
