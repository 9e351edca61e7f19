/*
 * Draws a dimmed overlay over the whole view with a circular hole over a given rectangle, so
 * whatever lies beneath shows through. All drawing happens in onDraw, from the rectangle passed to
 * the constructor.
 */
package com.garvolio.radio.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View

/**
 * 全屏半透明蒙层 + 以 highlightRect 中心为圆心的圆形「镂空」。
 * 镂空使用 [PorterDuff.Mode.CLEAR]，图层类型为 [LAYER_TYPE_HARDWARE]，
 * 并在 [Canvas.saveLayer] 内绘制。
 */
class HighlightOverlayView(context: Context, private val highlightRect: RectF) : View(context) {
    private val dimPaint = Paint().apply {
        color = Color.parseColor("#B3000000") // 70% 黑色
        isAntiAlias = true
    }
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dim and the hole are drawn into an offscreen layer, so CLEAR erases only the dim
        // pixels. restoreToCount then composites the result onto the view.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        val cx = highlightRect.centerX()
        val cy = highlightRect.centerY()
        // The radius is half the shorter side, so the circle fits inside the rectangle. For
        // example, a 200×100 rect gives radius 50 at its center, in the view's own coordinates.
        val radius = minOf(highlightRect.width(), highlightRect.height()) / 2
        canvas.drawCircle(cx, cy, radius, clearPaint)
        canvas.restoreToCount(save)
    }
}
