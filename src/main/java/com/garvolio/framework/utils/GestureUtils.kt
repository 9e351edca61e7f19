/*
 * Answers hit-test and gesture questions for touch handling. The public MotionEvent entry points
 * null-check their arguments, log and return null or false, then pass raw screen coordinates to
 * point-based helpers. Those helpers compare the point with each view's on-screen location and
 * measured size. Two up-event checks share a debounce clock held in this object, so an accepted up
 * event of either kind delays the next one. The move checks look only at action and pointer count
 * and keep no state.
 */
package com.garvolio.framework.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList

object GestureUtils {
    private const val TAG = "GestureUtils"
    private const val MIN_INTERVAL_MS = 250L

    /**
     * Shared by isPointerUpDebounced and isSingleTouchUp. Because lastAcceptedTime starts at 0,
     * the first qualifying event is always accepted.
     */
    private var lastAcceptedTime = 0L
    private var lastEventTime = 0L

    /**
     * Returns the first child in index order whose on-screen rectangle contains the point, so
     * where children overlap, the lower index wins. x and y must be screen coordinates, such as
     * rawX and rawY.
     */
    fun findTouchedChild(targetParent: ViewGroup?, x: Float, y: Float): View? {
        if (targetParent == null) {
            AppLogger.logInfo(TAG, "The targetParent is null!")
            return null
        }

        //collect the children in index order
        val list: MutableList<View> = ArrayList()
        for (i in 0 until targetParent.childCount) {
            list.add(targetParent.getChildAt(i))
        }

        //return the first child containing the point
        for (view in list) {
            if (isPointInView(view, x, y)) return view
        }
        return null
    }

    fun getViewTop(view: View?): Int {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return 0
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * Both edges are inclusive. For a view at screen left 100 with measured width 50, x values
     * from 100 through 150 count as inside.
     */
    fun isPointInView(view: View?, x: Float, y: Float): Boolean {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return false
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val right = left + view.measuredWidth
        val top = location[1]
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }


    fun getViewBottom(view: View?): Int {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return 0
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1] + view.measuredHeight
    }

    /**
     * The test is strict, so a y exactly on the bottom edge is not below.
     */
    fun isBelowView(view: View?, y: Float): Boolean {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return y > location[1] + view.measuredHeight
    }

    private fun isActionUp(event: MotionEvent?): Boolean {
        return event?.action == MotionEvent.ACTION_UP
    }

    private fun isActionMove(event: MotionEvent?): Boolean {
        return event?.action == MotionEvent.ACTION_MOVE
    }

    /**
     * The test uses a strict greater-than, so an event exactly 250 ms after the last accepted one
     * is still rejected.
     */
    private fun isDebounceElapsed(): Boolean {
        return (lastEventTime - lastAcceptedTime > MIN_INTERVAL_MS)
    }

    @Suppress("DEPRECATION")
    private fun isPointerUpAction(event: MotionEvent?): Boolean {
        return event?.action == MotionEvent.ACTION_POINTER_UP
                || event?.action == MotionEvent.ACTION_POINTER_UP
                || event?.action == MotionEvent.ACTION_POINTER_2_UP
                || event?.action == MotionEvent.ACTION_POINTER_3_UP
    }

    private fun isMultiPointer(event: MotionEvent?): Boolean {
        return (event?.pointerCount ?: 0) > 1
    }

    private fun isSinglePointer(event: MotionEvent?): Boolean {
        return (event?.pointerCount ?: 0) == 1
    }

    @JvmStatic
    fun findTouchedView(targetParent: ViewGroup?, event: MotionEvent?): View? {
        if (targetParent == null) {
            AppLogger.logInfo(TAG, "The targetParent is null!")
            return null
        }
        if (event == null) {
            AppLogger.logInfo(TAG, "The event is null!")
            return null
        }

        return findTouchedChild(targetParent, event.rawX, event.rawY)
    }

    @JvmStatic
    fun isTouchInView(view: View?, event: MotionEvent?): Boolean {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return false
        }
        if (event == null) {
            AppLogger.logInfo(TAG, "The event is null!")
            return false
        }

        return isPointInView(view, event.rawX, event.rawY)
    }

    @JvmStatic
    fun isTouchBelowView(view: View?, event: MotionEvent?): Boolean {
        if (view == null) {
            AppLogger.logInfo(TAG, "The view is null!")
            return false
        }
        if (event == null) {
            AppLogger.logInfo(TAG, "The event is null!")
            return false
        }

        return isBelowView(view, event.rawY)
    }

    @JvmStatic
    fun isPointerUpDebounced(event: MotionEvent?): Boolean {
        if (!isPointerUpAction(event)) return false

        lastEventTime = System.currentTimeMillis()
        if (!isDebounceElapsed()) return false

        lastAcceptedTime = lastEventTime
        return isMultiPointer(event)
    }

    @JvmStatic
    fun isSingleTouchUp(event: MotionEvent?): Boolean {
        if (!isActionUp(event)) return false

        lastEventTime = System.currentTimeMillis()
        if (!isDebounceElapsed()) return false

        // The time is recorded as accepted before the pointer count is checked, so an up event
        // that returns false here still starts a new 250 ms window.
        lastAcceptedTime = lastEventTime
        return isSinglePointer(event)
    }

    @JvmStatic
    fun isSingleTouchMove(event: MotionEvent?): Boolean {
        return isSinglePointer(event) && isActionMove(event)
    }

    @JvmStatic
    fun isMultiTouchMove(event: MotionEvent?): Boolean {
        return isMultiPointer(event) && isActionMove(event)
    }
}
