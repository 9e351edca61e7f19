/*
 * A replacement span that measures and draws its text with a copy of the paint, optionally at a
 * different size, and centres it vertically on the line.
 */
package app.span2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

class TextSizeSpan(private var textSize: Int = -1) : ReplacementSpan() {

  private fun getTextPaint(paint: Paint): TextPaint {
    val textPaint = TextPaint(paint)
    // -1 keeps the paint's size; other values are scaled by the display density.
    if (textSize != -1) {
      textPaint.textSize = textSize * textPaint.density
    }
    return textPaint
  }

  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    fm: Paint.FontMetricsInt?
  ): Int {
    return getTextPaint(paint).measureText(text, start, end).toInt()
  }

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
    val textPaint = getTextPaint(paint)
    val fm = textPaint.fontMetricsInt
    // vertical center of the text
    val baseLine = (fm.ascent + y + y + fm.descent) / 2
    // shift that moves the text center onto the line center
    val span = baseLine - (top + bottom) / 2
    canvas.drawText(text ?: "", start, end, x, (y - span).toFloat(), textPaint)
  }
}
