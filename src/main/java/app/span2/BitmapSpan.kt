/*
 * An ImageSpan that draws a bitmap at a fixed width×height, centred on the text's vertical middle.
 * getSize and draw each build a new drawable from the bitmap, whose bounds give the advance and
 * the height used for centring. getSize also stretches the line metrics so the box fits.
 */
package app.span2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class BitmapSpan(
  val context: Context,
  private val bitmap: Bitmap,
  val width: Int,
  val height: Int,
) : ImageSpan(context, bitmap) {

  /**
   * The bounds come from width and height, not the bitmap's own pixel size, so the image is scaled
   * to that box.
   */
  override fun getDrawable(): Drawable {
    return BitmapDrawable(context.resources, bitmap).apply {
      setBounds(0, 0, width, height)
    }
  }

  // a fresh drawable on every access
  private val currentDrawable: Drawable?
    get() = getDrawable()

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
    val drawable: Drawable? = currentDrawable
    canvas.save()
    val fm = paint.fontMetricsInt
    // text position
    val tpy = (y + fm.descent - (fm.descent - fm.ascent) / 2).toFloat()
    // drawable position
    val dpy = tpy - (drawable?.bounds?.height() ?: 0) / 2f
    // For y 100, ascent -40, descent 10 and a 20-pixel-tall drawable, tpy is 100+10-25=85 and dpy
    // is 75, so the image spans 75 to 95.
    canvas.translate(x, dpy)
    drawable?.draw(canvas)
    canvas.restore()
  }

  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    fm: Paint.FontMetricsInt?
  ): Int {
    val d = currentDrawable
    val rect = d?.bounds
    if (fm != null) {
      // vertical center of the text
      val baseLine = fm.ascent + (fm.descent - fm.ascent) / 2
      val halfHeight = (rect?.height() ?: 0) / 2
      // differ ascent and descent's part
      val ascent = fm.ascent - fm.top
      // top and bottom are set around the text centre to cover the drawable's height, while the
      // gaps between top and ascent and between descent and bottom stay the same.
      fm.top = baseLine - halfHeight
      fm.ascent = fm.top + ascent
      val descent = fm.bottom - fm.descent
      fm.bottom = baseLine + halfHeight
      fm.descent = fm.bottom - descent
    }
    // The advance is the drawable's right bound, which equals width.
    return rect?.right ?: 0
  }
}
