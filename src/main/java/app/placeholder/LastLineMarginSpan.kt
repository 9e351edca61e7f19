@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.placeholder

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.compose.ui.text.android.InternalPlatformTextApi
import androidx.compose.ui.text.android.isLineEllipsized
import androidx.compose.ui.text.android.style.getEllipsizedLeftPadding
import androidx.compose.ui.text.android.style.getEllipsizedRightPadding

@InternalPlatformTextApi
internal class LastLineMarginSpan : LeadingMarginSpan {
  /**
   * Only when the line holding start is the layout's last line and it is ellipsized is the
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
    if(currentLine == lastLine && layout.isLineEllipsized(currentLine)) {
      val leadingWidth = layout.getEllipsizedLeftPadding(currentLine,p)
      val trailingWidth = layout.getEllipsizedRightPadding(currentLine,p)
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
