/*
 * Finds the first and last visible, or completely visible, adapter positions of a RecyclerView,
 * whatever its layout manager. Linear and grid managers answer directly. A staggered grid reports
 * one position per span, and these are reduced with findMin for first positions and findMax for
 * last ones. Any other layout manager yields itemCount - 1, and a RecyclerView without a layout
 * manager makes the !! throw. A null RecyclerView gives NO_POSITION, except in
 * getLastVisiblePosition, which returns 0, and getFirstVisibleView, which returns null.
 */
package com.garvolio.framework.utils

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * RecyclerView工具类，用于处理通用的RecyclerView相关操作
 */
object RecyclerViewUtil {
    
    /**
     * Only getLastVisiblePosition returns this for a null RecyclerView; the other position methods
     * return RecyclerView.NO_POSITION (-1).
     */
    private const val DEFAULT_POSITION = 0

    /**
     * 取数组中的最大值，空数组返回 Int.MIN_VALUE
     */
    private fun findMax(positions: IntArray): Int {
        var max = Int.MIN_VALUE
        for (position in positions) {
            max = maxOf(max, position)
        }
        return max
    }

    /**
     * 取数组中的最小值，空数组返回 Int.MAX_VALUE
     */
    private fun findMin(positions: IntArray): Int {
        var min = Int.MAX_VALUE
        for (position in positions) {
            min = minOf(min, position)
        }
        return min
    }

    /**
     * 获取RecyclerView最后一个可见项的位置或约
     * 兼容LinearLayoutManager、GridLayoutManager和StaggeredGridLayoutManager
     *
     * @param recyclerView RecyclerView实例
     * @return 最后一个可见项的位置或约
     */
    fun getLastVisiblePosition(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return DEFAULT_POSITION
        }

        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                // GridLayoutManager extends LinearLayoutManager, so this branch and the next call
                // the same method; the order of the two cases does not change the result.
                layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // The array has one slot per span, and the layout manager fills each slot with
                // that span's last visible position, e.g. [7, 9, 8] for three spans gives 9.
                val positions = IntArray(layoutManager.spanCount)
                findMax(layoutManager.findLastVisibleItemPositions(positions)!!)
            }
            else -> {
                // 默认返回最后一项的位置（项目数量 - 1）
                layoutManager!!.itemCount - 1
            }
        }
    }

    /**
     * 获取RecyclerView第一个可见项的位置或约
     * 兼容LinearLayoutManager、GridLayoutManager和StaggeredGridLayoutManager
     *
     * @param recyclerView RecyclerView实例
     * @return 第一个可见项的位置或约
     */
    fun getFirstVisiblePosition(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION
        }

        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // For first positions the smallest span wins, e.g. [4, 2, 3] gives 2. A span with
                // no visible item reports NO_POSITION, which findMin then returns as -1.
                val positions = IntArray(layoutManager.spanCount)
                findMin(layoutManager.findFirstVisibleItemPositions(positions)!!)
            }
            else -> {
                // 默认返回最后一项的位置（项目数量 - 1）
                layoutManager!!.itemCount - 1
            }
        }
    }

    fun getFirstCompletelyVisiblePosition(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION
        }

        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findFirstCompletelyVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                // Only items whose whole view fits inside the RecyclerView count, so the result
                // can be later than getFirstVisiblePosition when the top item is partly scrolled
                // off.
                findMin(layoutManager.findFirstCompletelyVisibleItemPositions(positions)!!)
            }
            else -> {
                // 默认返回最后一项的位置（项目数量 - 1）
                layoutManager!!.itemCount - 1
            }
        }
    }

    fun getFirstVisibleView(recyclerView: RecyclerView?): View? {
        if (recyclerView == null) {
            return null
        }

        val layoutManager = recyclerView.layoutManager
        // The position is found as in getFirstVisiblePosition and then turned into its attached
        // child view by findViewByPosition.
        val index = when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                findMin(layoutManager.findFirstVisibleItemPositions(positions)!!)
            }
            else -> {
                // 默认返回最后一项的位置（项目数量 - 1）
                layoutManager!!.itemCount - 1
            }
        }
        return layoutManager!!.findViewByPosition(index)
    }

    fun getLastCompletelyVisiblePosition(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION
        }

        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.findLastCompletelyVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findLastCompletelyVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                // This takes the largest completely visible position across spans, the same
                // reduction as getLastVisiblePosition.
                findMax(layoutManager.findLastCompletelyVisibleItemPositions(positions)!!)
            }
            else -> {
                // 默认返回最后一项的位置（项目数量 - 1）
                layoutManager!!.itemCount - 1
            }
        }
    }
}
