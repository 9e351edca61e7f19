@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.placeholder

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.compose.ui.text.android.InternalPlatformTextApi
import androidx.compose.ui.text.android.style.ceilToInt
import kotlin.math.max
import kotlin.math.min

@InternalPlatformTextApi
class PlaceholderSpan
/**
 * Constructor
 *
 * @param width A size value converted to [widthPx], the size returned by [getSize].
 * @param widthUnit One of
 * [PlaceholderSpan.UNIT_EM]
 * or [PlaceholderSpan.UNIT_TEXT_SIZE]
 * @param height A size value converted to [heightPx]. The font metrics of the accompanying
 * text will be adjusted to accommodate it.
 * @param heightUnit One of
 * [PlaceholderSpan.UNIT_EM]
 * or [PlaceholderSpan.UNIT_TEXT_SIZE]
 * @param fontSize font size in pixels
 * @param verticalAlign one of the ALIGN_* constants
 */(
  private val width: Float,
  @field:PlaceholderSpan.Companion.Unit2 private val widthUnit: Int,
  private val height: Float,
  @field:PlaceholderSpan.Companion.Unit2 private val heightUnit: Int,
  private val fontSize: Float,
  @get:PlaceholderSpan.Companion.VerticalAlign val verticalAlign: Int
) : ReplacementSpan() {
  // Set only in getSize; until then reading widthPx or heightPx throws IllegalStateException.
  private var laidOut: Boolean = false

  // The paint's metrics from the latest getSize; reading before the first call throws.
  lateinit var fontMetrics: Paint.FontMetricsInt
    private set

  // Size in pixels.
  public var widthPx = 0
    get() {
      check(laidOut) { "PlaceholderSpan is not laid out yet." }
      return field
    }
    private set

  public var heightPx = 0
    get() {
      check(laidOut) { "PlaceholderSpan is not laid out yet." }
      return field
    }
    private set

  /**
   * Draw the placeholder. It does actually nothing. This is because the placeholder does not have
   * its own drawable.
   *
   * @param canvas the canvas that the placeholder gets drawn onto
   */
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
    // There is nothing to draw.
  }

  @SuppressLint("DocumentExceptions")
  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    fontMetrics: Paint.FontMetricsInt?
  ): Int {
    laidOut = true
    val textSize: Float = paint.textSize
    this.fontMetrics = paint.fontMetricsInt
    // A paint whose descent is not below its ascent is rejected with IllegalArgumentException.
    require(!(this.fontMetrics.descent <= this.fontMetrics.ascent)) {
      "Invalid fontMetrics: line height can not be negative."
    }
    // UNIT_EM scales by the constructor fontSize and UNIT_TEXT_SIZE by the paint textSize;
    // UNIT_PIXEL is not handled and throws. Height 2 in UNIT_EM with fontSize 16 gives 32.
    val widthEm: Float = when (widthUnit) {
      UNIT_EM -> width * fontSize
      UNIT_TEXT_SIZE -> width * textSize
      else -> throw IllegalArgumentException("Unsupported unit.")
    }
    widthPx = widthEm.ceilToInt()

    val heightEm: Float = when (heightUnit) {
      UNIT_EM -> height * fontSize
      UNIT_TEXT_SIZE -> height * textSize
      else -> throw IllegalArgumentException("Unsupported unit.")
    }
    heightPx = heightEm.ceilToInt()

    // Starts from the paint's metrics and grows only the side the alignment needs so a
    // heightPx-tall box fits; metrics never shrink. For center, ascent -20, descent 5 and heightPx
    // 35 give shrink 5, ascent -25, descent 10.
    if (fontMetrics != null) {
      fontMetrics.ascent = this.fontMetrics.ascent
      fontMetrics.descent = this.fontMetrics.descent
      fontMetrics.leading = this.fontMetrics.leading
      when (verticalAlign) {
        ALIGN_ABOVE_BASELINE -> if (fontMetrics.ascent > -heightPx) {
          fontMetrics.ascent = -heightPx
        }

        ALIGN_BOTTOM, ALIGN_TEXT_BOTTOM -> if (fontMetrics.ascent + heightPx > fontMetrics.descent) {
          fontMetrics.descent = fontMetrics.ascent + heightPx
        }

        ALIGN_TOP, ALIGN_TEXT_TOP -> if (fontMetrics.ascent > fontMetrics.descent - heightPx) {
          fontMetrics.ascent = fontMetrics.descent - heightPx
        }

        ALIGN_CENTER, ALIGN_TEXT_CENTER -> if (fontMetrics.descent - fontMetrics.ascent < heightPx) {
          val shrink: Int =
            (heightPx - (fontMetrics.descent - fontMetrics.ascent)) / 2
          fontMetrics.ascent -= shrink
          fontMetrics.descent = fontMetrics.ascent + heightPx
        }

        else -> throw IllegalArgumentException("Unknown verticalAlign.")
      }
      // top and bottom widen to cover the new ascent and descent without losing the paint's own
      // extra room.
      fontMetrics.top = min(this.fontMetrics.top, fontMetrics.ascent)
      fontMetrics.bottom = max(this.fontMetrics.bottom, fontMetrics.descent)
    }

    // The advance returned to the layout is widthPx.
    return widthPx
  }

  companion object {
    /**
     * The annotations have only source retention, so any int compiles here; values outside these
     * lists throw in getSize.
     */
    const val UNIT_EM: Int = 0

    const val UNIT_TEXT_SIZE: Int = 1

    const val UNIT_PIXEL: Int = 2

    const val ALIGN_ABOVE_BASELINE: Int = 0
    const val ALIGN_BOTTOM: Int = 1
    const val ALIGN_TOP: Int = 2
    const val ALIGN_CENTER: Int = 3
    const val ALIGN_TEXT_BOTTOM: Int = 4
    const val ALIGN_TEXT_TOP: Int = 5
    const val ALIGN_TEXT_CENTER: Int = 6

    @Retention(AnnotationRetention.SOURCE)
    annotation class Unit2

    @Retention(AnnotationRetention.SOURCE)
    annotation class VerticalAlign
  }
}
