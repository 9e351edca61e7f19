/*
 * Collects TextView and EditText helpers: compound drawables sized to their minimum dimensions,
 * input length and cursor control, number formatting, text colour, gradient shaders, and line
 * counting or truncation from a text layout. The gradient path runs from setGradientColors through
 * a layout-change listener into applyGradientShader. That function rebuilds a LinearGradient from
 * the view's current bounds each time the layout changes. The object holds no state of its own.
 */
package com.garvolio.framework.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PointF
import android.graphics.Shader
import android.text.InputFilter
import android.text.Layout
import android.text.Selection
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat

object TextViewUtil {
    @JvmStatic
    fun setDrawableRight(view: TextView, resource: Int) {
        val drawable = ContextCompat.getDrawable(ApplicationUtil.instance, resource)
        // setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
        // minimum size. The other three compound drawables are cleared to null.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(null, null, drawable, null)
    }

    @JvmStatic
    fun formatNumber(number: Long): String {
        // Grouping follows the default locale; for example, 1234567 becomes "1,234,567" under an
        // English locale.
        return String.format("%,d", number)
    }

    @JvmStatic
    fun setMaxLength(et: EditText, maxLength: Int) {
        // Replaces every existing input filter on the field, not just a previous length limit.
        et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    @JvmStatic
    fun moveCursorToEnd(et: EditText) {
        val text = et.text
        text?.let {
            Selection.setSelection(it, it.length)
        }
    }

    @JvmStatic
    fun setDrawableTop(view: TextView, resource: Int) {
        val drawable = ContextCompat.getDrawable(ApplicationUtil.instance, resource)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(null, drawable, null, null)
    }

    private fun applyGradientShader(
        colors: Array<String>,
        startPoint: PointF?,
        endPoint: PointF?,
        positions: FloatArray?,
        tile: Shader.TileMode, view: TextView, v: View?,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Color.parseColor throws IllegalArgumentException on any malformed entry, and nothing
        // here catches it.
        val colorInts = colors.map { Color.parseColor(it) }.toIntArray()
        // With no points given, the gradient runs diagonally across the view. A 200 by 50 view
        // gets a gradient from (0,0) to (200,50). If positions is not null, it must match the
        // number of colours.
        val shader = LinearGradient(
            startPoint?.x ?: 0f,
            startPoint?.y ?: 0f,
            endPoint?.x ?: (right - left).toFloat(),
            endPoint?.y ?: (bottom - top).toFloat(),
            colorInts,
            positions,
            tile
        )
        view.paint.shader = shader
        view.postInvalidate()
    }

    @JvmStatic
    fun setDrawableLeft(view: TextView, resource: Int) {
        val drawable = ContextCompat.getDrawable(ApplicationUtil.instance, resource)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(drawable, null, null, null)
    }

    @Suppress("DEPRECATION")
    fun countTextLines(text: String?, textSize: Float, width: Int): Int {
        if (text.isNullOrEmpty()) return 0
        val textPaint = TextPaint().apply {
            color = Color.BLACK
            this.textSize = textSize.spToPx()
        }
        val staticLayout = StaticLayout(
            text, textPaint, width,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
        )
        return staticLayout.lineCount
    }

    fun TextView.setTextColorFromString(colorString: String?, defaultColor: Int) {
        val color = try {
            // Null, empty and unparseable strings all fall back to defaultColor.
            colorString?.takeIf { it.isNotEmpty() }?.let(Color::parseColor) ?: defaultColor
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
        setTextColor(color)
    }

    fun TextView.setGradientColors(
        colors: Array<String>,
        positions: FloatArray? = null,
        startPoint: PointF? = null,
        endPoint: PointF? = null,
        tile: Shader.TileMode = Shader.TileMode.CLAMP
    ) {
        // The listener recomputes the shader whenever the view's bounds change, so the gradient
        // follows resizes.
        addOnLayoutChangeListener { v, left, top, right, bottom,
                                    oldLeft, oldTop, oldRight, oldBottom ->
            applyGradientShader(
                colors, startPoint, endPoint, positions, tile, this, v, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom
            )
        }
        // The listener fires only on a later layout, so a view that is already laid out gets its
        // shader immediately.
        if (isLaidOut) {
            applyGradientShader(
                colors, startPoint, endPoint, positions, tile, this, this, left, top, right, bottom,
                left, top, right, bottom
            )
        }
    }

    // Text up to the end of line [maxLines], minus [trimCount] trailing characters
    fun getTextTruncatedToLines(view: TextView?, maxLines: Int, trimCount: Int): String {
        val text = view?.text ?: ""
        // A null view or a non-positive maxLines gives an empty string.
        if (view == null || maxLines <= 0) return ""
        val layout = view.layout
        // With 5 layout lines, maxLines 3, getLineEnd(2) = 42 and trimCount 3, the result is the
        // first 39 characters. When the text has fewer lines than maxLines, it is returned whole.
        return if (layout.lineCount < maxLines) {
            text.toString()
        } else {
            // Clamping to 0 keeps subSequence valid when trimCount exceeds the line end.
            val endOffset = (layout.getLineEnd(maxLines - 1) - trimCount).coerceAtLeast(0)
            text.subSequence(0, endOffset).toString()
        }
    }
}

/**
 * Receiver-style wrappers so Kotlin callers can write view.moveCursorToEnd() and
 * view.setDrawableLeft(res).
 */
fun EditText.moveCursorToEnd() = TextViewUtil.moveCursorToEnd(this)

fun TextView.setDrawableLeft(resource: Int) = TextViewUtil.setDrawableLeft(this, resource)
