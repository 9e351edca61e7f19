/*
 * Lets the user drag a view sideways and fling it away. Touch events drive the view's translationX
 * directly. On release, the view either slides fully off one side and then calls onDismiss, or
 * animates back to its start. Taps and moves below a small slop are not consumed, so ordinary
 * clicks still work.
 */
package app.download

import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

/**
 * 水平滑动关闭的触摸监听器。阈值 = view.width / 3，松手超过则滑出并回调 [onDismiss]。
 */
class SwipeDismissTouchListener(
    private val view: View,
    private val onDismiss: () -> Unit,
) : View.OnTouchListener {
    private var startTranslationX = 0f
    private var downRawX = 0f
    /**
     * Read once at construction, so the view should already be laid out. For example, a width of
     * 300 gives 100.
     */
    private val dismissDistance = view.width / 3
    private val touchSlop = 10

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // rawX is in screen coordinates, so moving the view does not shift this reference
                // point.
                downRawX = event.rawX
                startTranslationX = this.view.translationX
                // Returning false leaves the down event to the view's own handling, such as
                // clicks.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - downRawX
                // Moves within the slop fall through to return false and leave the view where it
                // is.
                if (abs(deltaX) > touchSlop) {
                    this.view.translationX = startTranslationX + deltaX
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // A release within the slop counts as a tap and is passed on unconsumed.
                if (abs(event.rawX - downRawX) < touchSlop) return false
                if (abs(this.view.translationX) > dismissDistance) {
                    // Slides off on the side the drag went. With width 300 and translationX -120,
                    // the target is -300.
                    val dstX = if (this.view.translationX > 0) this.view.width.toFloat() else -this.view.width.toFloat()
                    this.view.animate()
                        .translationX(dstX)
                        .setDuration(300L)
                        .withEndAction {
                            // The view is hidden before onDismiss, so it no longer shows at its
                            // off-screen offset.
                            this.view.visibility = View.INVISIBLE
                            onDismiss()
                        }
                        .start()
                } else {
                    this.view.animate().translationX(0f).setDuration(200L).start()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture always springs back and never dismisses.
                this.view.animate().translationX(0f).setDuration(200L).start()
                return true
            }
        }
        return false
    }
}
