/*
 * Image view that clips its drawing on each draw to a rounded rectangle covering the full view,
 * shaped by cornerRadii.
 */
package com.garvolio.views.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.garvolio.views.R

class MuaCornersImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Holds eight values, an x and y radius for each corner, as Path.addRoundRect expects. All
     * zeros give square corners.
     */
    private var cornerRadii: FloatArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MuaCornersImageView)
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val path = android.graphics.Path()
        val width = width
        val height = height
        val rect = android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, cornerRadii, android.graphics.Path.Direction.CW)
        // The clip is set before super.onDraw so that the image is drawn inside the rounded path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
