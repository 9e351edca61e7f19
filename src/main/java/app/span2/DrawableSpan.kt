/*
 * An ImageSpan whose draw centres the drawable vertically on the text's middle instead of on the
 * baseline.
 */
package app.span2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class DrawableSpan : ImageSpan {
  /**
   * A null argument throws NullPointerException.
   */
  constructor(drawable: Drawable?) : super(drawable!!)
  constructor(bitmap: Bitmap?) : super(bitmap!!)

  override fun draw(
    canvas: Canvas,
    text: CharSequence?,
    start: Int,
    end: Int,
    x: Float,
    top: Int,
    y: Int,
    bottom: Int,
    paint: Paint
  ) {
    val b = drawable
    val fm = paint.fontMetricsInt
    // This holds twice the text centre; for y 100, ascent -40 and descent 10 it is 170, so yPos is
    // 85 minus half of bounds.bottom.
    val transY = y + fm.descent + y + fm.ascent
    val yPos = transY / 2  - b.bounds.bottom / 2
    canvas.save()
    canvas.translate(x, yPos.toFloat())
    b.draw(canvas)
    canvas.restore()
  }

}
