/*
 * Lets a grid RecyclerView hand drag gestures to a scrollable view nested inside one of its items.
 * On the first MOVE of a gesture, dispatchTouchEvent walks the grid's visible children with
 * findTouchedView, picks the scroll container under the finger and caches it in currentChildView.
 * While that child can still scroll in the drag direction along the grid's orientation, moves go
 * straight to the child and this list skips them. Otherwise parents may intercept again and the
 * event reaches super. UP or CANCEL clears the cached child, so the next gesture searches again.
 */
package com.garvolio.views.view

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.ScrollingView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MuaNestedRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Starts at 1, which equals LinearLayoutManager.VERTICAL, and is overwritten with the grid's
     * orientation whenever a child search runs.
     */
    private var scrollOrientation = 1
    /**
     * Scroll container chosen for the current gesture; null means no search has matched yet, and
     * it is reset on UP or CANCEL.
     */
    private var currentChildView: View? = null
    /**
     * ACTION_DOWN position in this view's coordinates; moves are measured from here, not from the
     * previous move, so dx and dy are totals for the whole gesture.
     */
    private val downPoint = PointF()
    private fun isScrollContainer(view: View): Boolean {
        // These are the view kinds treated as scrolling on their own; a RecyclerView counts
        // through ScrollingView.
        return view is ScrollView || view is HorizontalScrollView || view is ScrollingView || view is AbsListView
    }

    // Finds the scrollable descendant that lies under the touch point
    private fun findTouchedView(view: View?, event: MotionEvent): View? {
        if (view == null) return null
        // The search is depth-first and returns a container as soon as the touch falls inside it,
        // so an outer scroller wins over the scrollers nested in it; this view itself is skipped
        // and searched as a plain group.
        if (isScrollContainer(view) && view != this) {
            val location = IntArray(2)
            // Bounds come from screen position plus measured size so they can be compared with
            // rawX and rawY, which are screen coordinates; the strict comparisons exclude the
            // edges.
            view.getLocationOnScreen(location)
            val f = RectF()
            f.left = location[0].toFloat()
            f.top = location[1].toFloat()
            f.right = f.left + view.measuredWidth
            f.bottom = f.top + view.measuredHeight
            if (event.rawX > f.left && event.rawX < f.right && event.rawY > f.top && event.rawY < f.bottom) {
                return view
            } else if (view is RecyclerView) {
                if (view.layoutManager is LinearLayoutManager) {
                    val layoutManager = view.layoutManager as LinearLayoutManager?
                    val rvChildCount = layoutManager!!.childCount
                    for (index in 0 until rvChildCount) {
                        val targetView = findTouchedView(layoutManager.getChildAt(index), event)
                        if (targetView != null) {
                            return targetView
                        }
                    }
                }
            }
        } else if (view is ViewGroup) {
            val childCount = view.childCount
            for (index in 0 until childCount) {
                val targetView = findTouchedView(view.getChildAt(index), event)
                if (targetView != null) {
                    return targetView
                }
            }
        }
        return null
    }

    private fun canChildScrollHorizontal(direction: Int): Boolean {
        // With no chosen child both checks answer false, so the list keeps the gesture.
        currentChildView ?: return false
        return ViewCompat.canScrollHorizontally(currentChildView!!, direction)
    }

    private fun canChildScrollVertical(direction: Int): Boolean {
        currentChildView ?: return false
        return ViewCompat.canScrollVertically(currentChildView!!, direction)
    }

    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        if (e?.action == MotionEvent.ACTION_DOWN) {
            downPoint.x = e.x
            downPoint.y = e.y
        } else if (e?.action == MotionEvent.ACTION_MOVE) {
            // Example: down at x=200 and a move to x=150 give dx=-50, so the child is asked about
            // direction 50, meaning whether it can scroll toward its end as the finger pushes
            // content left.
            val dx = e.x - downPoint.x
            val dy = e.y - downPoint.y
            val layoutManager: LayoutManager? = layoutManager
            // The search runs only while no child is cached for the gesture and only when this
            // list uses a GridLayoutManager.
            if (currentChildView == null && layoutManager is GridLayoutManager) {
                val gridLayoutManager = layoutManager as GridLayoutManager?
                scrollOrientation = gridLayoutManager!!.orientation
                val childCount = gridLayoutManager.childCount
                for (index in 0 until childCount) {
                    val targetView = findTouchedView(gridLayoutManager.getChildAt(index), e)
                    // The field is assigned on every pass, so the loop ends holding the first
                    // non-null match, or null if no visible item has one.
                    currentChildView = targetView
                    // Only a nested RecyclerView with a LinearLayoutManager asks parents to stop
                    // intercepting here, and only when it can scroll along its own orientation.
                    if (targetView is RecyclerView) {
                        val childLayoutManager: LayoutManager? = targetView.layoutManager
                        if (childLayoutManager is LinearLayoutManager) {
                            val childLinearLayoutManager: LinearLayoutManager? = childLayoutManager as LinearLayoutManager?
                            if (childLinearLayoutManager!!.orientation == LinearLayoutManager.HORIZONTAL && this.canChildScrollHorizontal(-dx.toInt())) {
                                requestDisallowInterceptTouchEvent(true)
                            } else if (childLinearLayoutManager.orientation == LinearLayoutManager.VERTICAL && this.canChildScrollVertical(-dy.toInt())) {
                                requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                    if (currentChildView != null) {
                        break
                    }
                }
            }
            // The orientation tested here is the grid's, read during the search, so a horizontal
            // grid keeps the gesture only while the child can scroll horizontally.
            if (scrollOrientation == LinearLayoutManager.HORIZONTAL) {
                if (this.canChildScrollHorizontal(-dx.toInt())) {
                    // A copy is fed to the child's onTouchEvent and then recycled back to the
                    // pool; returning true skips super, so this list does not scroll for this
                    // move.
                    val downEvent = MotionEvent.obtain(e)
                    downEvent.action = MotionEvent.ACTION_MOVE
                    currentChildView?.onTouchEvent(downEvent)
                    downEvent.recycle()
                    return true
                } else {
                    // When the child is at its edge or absent, parents may intercept again and the
                    // move falls through to super.
                    requestDisallowInterceptTouchEvent(false)
                }
            }
            if (scrollOrientation == LinearLayoutManager.VERTICAL) {
                if (this.canChildScrollVertical(-dy.toInt())) {
                    val downEvent = MotionEvent.obtain(e)
                    downEvent.action = MotionEvent.ACTION_MOVE
                    currentChildView?.onTouchEvent(downEvent)
                    downEvent.recycle()
                    return true
                } else {
                    requestDisallowInterceptTouchEvent(false)
                }
            }
        } else if (e?.action == MotionEvent.ACTION_CANCEL || e?.action == MotionEvent.ACTION_UP) {
            // The disallow request is released only when a child had been chosen; clearing the
            // field makes the next gesture search again.
            if (currentChildView != null) {
                requestDisallowInterceptTouchEvent(false)
            }
            currentChildView = null
        }
        return super.dispatchTouchEvent(e)
    }

    companion object {
        private const val TAG = "MuaNestedRecyclerView"
    }
}
