/*
 * A LinearLayout whose first child can be dragged sideways past its edge with a damped offset and
 * is animated back when released. On each layout change it records, in its own coordinates, the
 * bounds of the outermost scrollable descendants; on ACTION_DOWN the one under the finger becomes
 * hitView. onInterceptTouchEvent locks the gesture to one axis after more than 10 pixels of travel
 * and, on the horizontal axis, takes the gesture unless hitView can still scroll that way or
 * canOverScroll rules out a rightward drag. onTouchEvent then moves the child and tells the
 * listener. The direction field is shared by both handlers and reset by the release path.
 */
package com.mirotro.newframe.scrollablebox

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import com.garvolio.framework.utils.AppLogger
import kotlin.math.abs

class MuaBounceLayout : LinearLayout {
    /**
     * Scale for damping and maximum offset: 0.5 on a 1000-pixel-wide layout gives a limit of 500.
     */
    private var transRatio = 0.5f
    /**
     * Scrollable descendant under the last ACTION_DOWN, or null; the canScroll overrides answer
     * through it.
     */
    private var hitView: View? = null
    /**
     * dx and dy in both touch handlers are measured from this point.
     */
    private val downPoint = PointF()
    var listener: BounceListener? = null
    /**
     * Axis locked for the current gesture; DIRECTION_NONE until the threshold is passed.
     */
    private var direction = DIRECTION_NONE
    /**
     * Ended before a new snap-back starts so two animations do not fight over the same
     * translation.
     */
    private var animator: Animator? = null
    /**
     * Keys are bounds in this layout's coordinates; findChildAt walks them in HashMap order, so
     * among overlapping bounds the one it meets first wins.
     */
    private val childRects: MutableMap<RectF, ViewGroup> = HashMap()
    /**
     * This layout's window position, which is subtracted from each child's x and y.
     */
    private var windowLocation = IntArray(2)
    /**
     * Any value other than MAX_OVER_SCROLL leaves rightward drags to hitView; DEFAULT_OVER_SCROLL
     * also moves the child on the move that triggers interception and keeps ancestors from
     * intercepting.
     */
    var canOverScroll = DEFAULT_OVER_SCROLL
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
    }

    /**
     * onTranslate gets the child's X offset with -1 as dy; onRelease gets the child's translations
     * at release.
     */
    interface BounceListener {
        fun onTranslate(dx: Float, dy: Float)
        fun onRelease(dx: Float, dy: Float)
    }

    fun getTransRatio(): Float {
        return transRatio
    }

    fun setTransRatio(transRatio: Float) {
        this.transRatio = transRatio
    }

    /**
     * With no hitView the layout reports it cannot scroll, so interception decides only from the
     * touched descendant.
     */
    override fun canScrollHorizontally(direction: Int): Boolean{
        hitView ?: return false
        return ViewCompat.canScrollHorizontally(hitView!!, direction)
    }

    private fun isScrollable(v: View): Boolean {
        return v is ScrollView ||
                v is HorizontalScrollView ||
                v is NestedScrollingChild ||
                v is AbsListView
    }

    override fun canScrollVertically(direction: Int): Boolean{
        hitView ?: return false
        return ViewCompat.canScrollVertically(hitView!!, direction)
    }

    private fun init(){
    }

    /**
     * 收集child的rect，判断触摸事件接受者
     * 递归出NestedScrollingChild
     */
    private fun collectChildRects(vg: ViewGroup) {
        // Recursion stops at the first scrollable ViewGroup, so scrollers nested inside it are not
        // recorded; children that are not ViewGroups are skipped.
        if (isScrollable(vg)){
            val location = IntArray(2)
            vg.getLocationInWindow(location)
            val rectf: RectF
            rectf = RectF()
            // Subtracting this layout's window position matches the MotionEvent coordinates: a
            // scroller at window y 300 inside a layout at y 200 gets top 100.
            rectf.left = location[0] - windowLocation[0].toFloat()
            rectf.top = location[1] - windowLocation[1].toFloat()
            rectf.right = rectf.left + vg.getMeasuredWidth()
            rectf.bottom = rectf.top + vg.getMeasuredHeight()
            childRects[rectf] = vg
            return
        }
        val childCount = vg.childCount
        for (i in 0 until childCount) {
            val child = vg.getChildAt(i)
            if (child is ViewGroup) {
                collectChildRects(child)
            }
        }
    }

    private fun findChildAt(x: Float, y: Float): View? {
        for (rect in childRects.keys){
            // Bounds are inclusive on all four edges.
            if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom){
                return childRects[rect]
            }
        }
        return null
    }

    /**
     * Animates the first child from its current offset back to end.
     */
    private fun animateBack(direction: Int, start: Float, end: Float) {
        if (animator != null && animator!!.isRunning) animator!!.end()
        val property = if (direction == DIRECTION_HORIZONTAL) "translationX" else "translationY"
        animator = ObjectAnimator.ofFloat(getChildAt(0), property, start, end)
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.start()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A vertical gesture left to a child ends without reaching onTouchEvent, so the
                // axis is reset here for the new gesture.
                direction = DIRECTION_NONE
                downPoint.x = ev.x
                downPoint.y = ev.y
                hitView = findChildAt(ev.x, ev.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive dx means the finger moved right.
                val dx = ev.x - downPoint.x
                val dy = ev.y - downPoint.y
                if (direction == DIRECTION_NONE) {
                    // With dx 15 and dy 5 the axis is horizontal, with dx 8 and dy 12 vertical;
                    // with dx 6 and dy 4 it stays undecided until a later move.
                    direction = if (abs(dx) > abs(dy) && abs(dx) > 10){
                        DIRECTION_HORIZONTAL
                    } else if (abs(dy) > 10){
                        DIRECTION_VERTICAL
                    } else DIRECTION_NONE
                }
                if (direction == DIRECTION_HORIZONTAL) {
                    // A leftward drag asks whether hitView can scroll right. If it can, the
                    // synthetic cancel runs the release path, which snaps the child back and
                    // resets direction, and the gesture is left to the children.
                    if (canScrollHorizontally(-dx.toInt())) {
                        val event = MotionEvent.obtain(ev)
                        event.action = MotionEvent.ACTION_CANCEL
                        onTouchEvent(event)
                        event.recycle()
                        return super.onInterceptTouchEvent(ev)
                    }
                    if (dx > 0 && canOverScroll != MAX_OVER_SCROLL) {
                        val event = MotionEvent.obtain(ev)
                        event.action = MotionEvent.ACTION_CANCEL
                        onTouchEvent(event)
                        event.recycle()
                        return super.onInterceptTouchEvent(ev)
                    }
                    // dx is not positive here. Feeding the move to onTouchEvent makes the
                    // intercepting move already shift the child.
                    if (canOverScroll == DEFAULT_OVER_SCROLL) {
                        val event = MotionEvent.obtain(ev)
                        event.action = MotionEvent.ACTION_MOVE
                        onTouchEvent(event)
                        event.recycle()
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        // Once the horizontal axis is locked, every later event of the gesture is intercepted. A
        // vertical gesture is left to the children, so a vertical scroller keeps it.
        return if (direction != DIRECTION_HORIZONTAL) super.onInterceptTouchEvent(ev)
        else true
    }

    /**
     * Rebuilt only when bounds change; the window position is read first because collectChildRects
     * subtracts it. An exception is logged and keeps the bounds collected before it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            childRects.clear()
            windowLocation = IntArray(2)
            getLocationInWindow(windowLocation)
            try {
                collectChildRects(this)
            }catch (e: java.lang.Exception){
                AppLogger.logErrorTagged(TAG, "e.message:" + e.message)
            }

        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // Offsets are read before the animation starts, so onRelease gets the values at
                // release.
                val dx = ViewCompat.getTranslationX(this.getChildAt(0))
                val dy = ViewCompat.getTranslationY(this.getChildAt(0))
                if (direction == DIRECTION_HORIZONTAL) {
                    animateBack(DIRECTION_HORIZONTAL, dx, 0f)
                } else if (direction == DIRECTION_VERTICAL) {
                    animateBack(DIRECTION_VERTICAL, dy, 0f)
                }
                // Consumed only when an axis was locked; otherwise the event falls through to
                // LinearLayout.
                if (direction != DIRECTION_NONE) {
                    direction = DIRECTION_NONE
                    listener?.onRelease(dx, dy)
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downPoint.x
                val dy = event.y - downPoint.y
                // Locks the axis here if interception has not already done so.
                if (direction == DIRECTION_NONE) {
                    if (abs(dx) > abs(dy) && abs(dx) > 10){
                        direction = DIRECTION_HORIZONTAL }
                    else if (abs(dy) > 10) {
                        direction = DIRECTION_VERTICAL }
                } else if (direction == DIRECTION_HORIZONTAL) {
                    val delta: Float = measuredWidth * transRatio
                    // Damping: with delta 500, dx -500 gives -250 and dx -1500 gives -375. For
                    // positive delta the magnitude stays below delta, so the check below holds.
                    var translationX = dx / (abs(dx / delta) + 1)
                    // A rightward drag without MAX_OVER_SCROLL is passed to hitView instead of
                    // moving the child.
                    if (dx > 0 && canOverScroll != MAX_OVER_SCROLL){
                        val e = MotionEvent.obtain(event)
                        e.action = MotionEvent.ACTION_MOVE
                        hitView?.onTouchEvent(e)
                        e.recycle()
                    } else if (abs(translationX) <= delta) {
                        ViewCompat.setTranslationX(this.getChildAt(0), translationX)
                        if (listener != null) listener!!.onTranslate(translationX, -1f)
                        return true
                    }
                }
            }
        }
        // Unhandled cases go to LinearLayout's handler.
        return super.onTouchEvent(event)
    }

    /**
     * These constants are only compared for equality.
     */
    companion object {
        private val TAG = "MuaBounceLayout"
        private const val DIRECTION_NONE = 3
        private const val DIRECTION_HORIZONTAL = 1
        private const val DIRECTION_VERTICAL = 2
        private const val MAX_OVER_SCROLL = 11
        private const val DEFAULT_OVER_SCROLL = 10
    }
}
