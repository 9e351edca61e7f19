package com.garvolio.views.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * One ring of a [MuaVoiceAnchorAnimation] ripple: a circle inscribed in the view, drawn with the
 * animation's stroke width and stroke colour. The animation scales and fades the view itself.
 */
class MuaCircleView(private val animation: MuaVoiceAnchorAnimation) : View(animation.context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = animation.getStrokeWidth()
        color = animation.getStrokeColor()
    }

    /**
     * Takes the animation's current stroke colour and width. The colour is configured once for the
     * animation (waterstrokeColor), so both sexes get it.
     */
    fun setColor(sex: Int) {
        paint.color = animation.getStrokeColor()
        paint.strokeWidth = animation.getStrokeWidth()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is drawn inside the bounds, so half its width is taken off the radius.
        val radius = (minOf(width, height) - paint.strokeWidth) / 2f
        if (radius > 0f) {
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }
}
