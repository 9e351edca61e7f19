package com.garvolio.views.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.garvolio.framework.utils.ScreenUtils

/**
 * The "now playing" bars: three rounded bars that rise and fall out of step while [start] has
 * been called, and rest at a low height after [stop].
 */
class PlayingAnimateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#BEFB43") }
    private val bar = RectF()
    private var phase = 0f
    private var animator: ValueAnimator? = null

    /** Each bar's height as a share of the view's height, offset so they never move together. */
    private fun barHeight(index: Int): Float {
        if (animator == null) return REST_HEIGHT
        val t = (phase + index * 0.33f) % 1f
        // Up and down once per cycle: 0 -> 1 -> 0.
        val wave = if (t < 0.5f) t * 2f else (1f - t) * 2f
        return REST_HEIGHT + (1f - REST_HEIGHT) * wave
    }

    fun start() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = CYCLE_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a size from the layout the bars take 14 x 14 dp.
        val fallback = ScreenUtils.dpToPx(14)
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // Three bars and two gaps of half a bar each.
        val barWidth = contentWidth / (BARS + (BARS - 1) * 0.5f)
        val radius = barWidth / 2f
        for (i in 0 until BARS) {
            val left = paddingLeft + i * barWidth * 1.5f
            val barTop = paddingTop + contentHeight * (1f - barHeight(i))
            bar.set(left, barTop, left + barWidth, (paddingTop + contentHeight))
            canvas.drawRoundRect(bar, radius, radius, paint)
        }
    }

    /** A running animation pauses while the view is off screen and goes on when it is back. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.pause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.resume()
    }

    private companion object {
        const val BARS = 3
        const val REST_HEIGHT = 0.3f
        const val CYCLE_MS = 900L
    }
}
