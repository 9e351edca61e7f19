package app.placeholder

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.compose.ui.text.android.u1c63_2
import androidx.compose.ui.text.android.u3e4b_2

@u1c63_2
internal class LastLineMarginSpan : LeadingMarginSpan {
  /**
   * Only when the line holding start is the layout's last line and u3e4b_2.㩖 accepts it is the
   * canvas moved right by the leading plus trailing widths; a zero sum leaves it unmoved.
   */
  override fun drawLeadingMargin(
    c: Canvas?,
    p: Paint?,
    x: Int,
    dir: Int,
    top: Int,
    baseline: Int,
    bottom: Int,
    text: CharSequence?,
    start: Int,
    end: Int,
    first: Boolean,
    layout: Layout?
  ) {
    if (layout == null || p == null) {
      return
    }
    val startLine: Int = layout.getLineForOffset(start)
    val currentLine: Int = startLine

    val lastLine: Int = layout.getLineCount() - 1
    if(currentLine == lastLine && u3e4b_2.㩖(layout,currentLine)) {
      val leadingWidth = SpaceItemDecoration.leadingWidth(layout, currentLine,p)
      val trailingWidth = SpaceItemDecoration.trailingWidth(layout,currentLine,p)
      val width = leadingWidth + trailingWidth
      if (width == 0f) {
        return
      }
      c!!.translate(width,0f)
    }

  }


  /**
   * No margin is reserved; the shift comes only from translating the canvas in drawLeadingMargin.
   */
  override fun getLeadingMargin(first: Boolean): Int {
    return 0
  }
}
