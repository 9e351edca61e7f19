package com.garvolio.framework.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

/**
 * A [Drawable] that draws a horizontally centered rounded rect in the tint color,
 * with a corner radius of half its height.
 *
 * @param width The rect width in pixels; if 0, the width of the bounds at the first
 * draw is used.
 */
class RoundedRectDrawable @JvmOverloads constructor(
    private var width: Int = 0
) : Drawable() {
    private val paint = Paint()
    private var left: Float = 0f
    private var right: Float = 0f
    private var height: Float = 0f

    override fun draw(canvas: Canvas) {
        // Bounds are read on every draw. Only width is kept from the first draw.
        left = bounds.left.toFloat()
        right = bounds.right.toFloat()
        height = (bounds.bottom - bounds.top).toFloat()
        val rx = height / 2
        val ry = rx

        // The width stays fixed once taken from the bounds. If the bounds later become narrower,
        // the check below skips drawing.
        if (width == 0)
            width = (right - left).toInt() //If width is 0, use the width
                                           // of the bounds.
        val centerX = (right + left) / 2
        // Nothing is drawn when the bounds are empty, start left of 0, or are narrower than width.
        // For example, bounds 0..100 with width 60 give a rect from 20 to 80.
        if (left >= 0 && right > left && width <= right - left)
            canvas.drawRoundRect(RectF(centerX - width / 2f, bounds.top.toFloat(),
                centerX + width / 2f, bounds.bottom.toFloat()),
                rx, ry, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    /**
     * The paint takes its color only from these two calls. The alpha and filter setters leave it
     * unchanged.
     */
    override fun setTint(tintColor: Int) {
        super.setTint(tintColor)
        paint.color = tintColor
    }

    override fun setColorFilter(@ColorInt color: Int, mode: PorterDuff.Mode) {
        super.setColorFilter(color, mode)
        paint.color = color
    }

    override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
