/*
 * Draws the span's text in white at 8sp over a filled rounded rectangle, replacing the normal text
 * rendering.
 */
package com.garvolio.roomcommon.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.garvolio.framework.utils.ScreenUtils

/**
 * 红包的背景Span
 */
class RedPacketBackgroundSpan(private val padding: Int, private val vertical: Int) :
    ReplacementSpan() {
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width is measured on a copy of the paint at 8sp, plus padding on both sides. For
        // example, 40 px of text with padding 6 reports 52.
        return Paint(paint).apply { textSize = ScreenUtils.spToPx(8) }.measureText(
            text.subSequence(start, end).toString()
        ).toInt() + padding * 2
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val old = paint.color
        val charSequence = text.subSequence(start, end)
        val textStr = charSequence.toString()
        // Uses the same 8sp size as getSize so the box matches the width reported to the layout.
        // Only the color is restored afterwards.
        paint.textSize = ScreenUtils.spToPx(8)
        // The box spans the glyph ascent and descent around the baseline y, widened by vertical
        // above and below.
        val rect = RectF(
            x,
            y + paint.ascent() - vertical,
            x + paint.measureText(textStr) + 2 * padding,
            y + paint.descent() + vertical
        )
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.color = Color.parseColor("#" + "FF3B71")
        canvas.drawRoundRect(
            rect, ScreenUtils.dpToPxSystem(5).toFloat(),
            ScreenUtils.dpToPxSystem(5).toFloat(), p
        )
        paint.color = Color.WHITE
        canvas.drawText(textStr, x + padding, y.toFloat(), paint)
        paint.color = old
    }
}
