/*
 * Styled attributes are read once in init into the paints and fields; setProgress and the max
 * setter change that state and invalidate, and onDraw paints it each frame. Each draw rebuilds
 * both arc rectangles from the current size, fills the inner circle, draws the finished arc and
 * then the unfinished remainder, and last the inner drawable or the text. All geometry follows
 * width and height at draw time.
 */
package com.garvolio.framework.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.garvolio.framework.R

/**
 * A ring progress: the finished part of [max] is drawn clockwise from the starting degree over
 * the unfinished ring, with the inner circle filled in the background colour. The centre shows
 * the inner drawable when one is set, otherwise (with show_text) the text: the fixed text if one is
 * given, else prefix + progress + suffix, and the bottom text below it.
 */
class DonutProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val innerBottomTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val finishedOuterRect = RectF()
    private val unfinishedOuterRect = RectF()

    private var finishedStrokeWidth: Float
    private var unfinishedStrokeWidth: Float
    private var startingDegree: Int
    private var showText: Boolean
    private var prefixText: String?
    private var suffixText: String?
    private var text: String?
    private var innerBottomText: String?
    private var innerDrawable: Drawable?

    var max: Int = 100
        set(value) {
            if (value > 0) {
                field = value
                invalidate()
            }
        }

    private var progress: Float = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0)
        // 10 dp, the stroke width of both rings when none is styled; 30 px at density 3.
        val defaultStroke = dp(10f)
        finishedPaint.color = a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241))
        unfinishedPaint.color = a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204))
        innerCirclePaint.color = a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT)
        finishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, defaultStroke)
        unfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, defaultStroke)
        startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 0)
        // Goes through the setter, so a zero or negative donut_max leaves max at 100.
        max = a.getInt(R.styleable.DonutProgress_donut_max, 100)
        progress = a.getFloat(R.styleable.DonutProgress_donut_progress, 0f)
        showText = a.getBoolean(R.styleable.DonutProgress_donut_show_text, true)
        prefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text)
        // Only a missing attribute gets the % suffix, so progress 42 shows as 42% by default.
        suffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text) ?: "%"
        text = a.getString(R.styleable.DonutProgress_donut_text)
        textPaint.color = a.getColor(R.styleable.DonutProgress_donut_text_color, Color.rgb(66, 145, 241))
        textPaint.textSize = a.getDimension(R.styleable.DonutProgress_donut_text_size, sp(18f))
        innerBottomText = a.getString(R.styleable.DonutProgress_donut_inner_bottom_text)
        // Defaults to the main text colour, so it must come after textPaint.color is set above.
        innerBottomTextPaint.color = a.getColor(R.styleable.DonutProgress_donut_inner_bottom_text_color, textPaint.color)
        innerBottomTextPaint.textSize = a.getDimension(R.styleable.DonutProgress_donut_inner_bottom_text_size, sp(18f))
        innerDrawable = a.getDrawable(R.styleable.DonutProgress_donut_inner_drawable)
        a.recycle()
        finishedPaint.strokeWidth = finishedStrokeWidth
        unfinishedPaint.strokeWidth = unfinishedStrokeWidth
    }

    /**
     * Clamped to 0..max; 2.5 of 60 fills 1.5% of the ring.
     */
    fun setProgress(progress: Float) {
        // Clamped against max as it is now: with max 100, 150f becomes 100 and fills the ring, and
        // -5f becomes 0.
        this.progress = progress.coerceIn(0f, max.toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A size left open by the parent falls back to 100 dp, so the ring stays round.
        val fallback = dp(100f).toInt()
        // resolveSize keeps an exact size and caps the fallback under an at-most size, so an exact
        // 200 dp width with a wrap_content height in a large enough parent gives 200 by 100 dp and
        // an oval ring.
        setMeasuredDimension(
            resolveSize(fallback, widthMeasureSpec),
            resolveSize(fallback, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by the full larger stroke keeps each stroke, which is centred on the
        // rectangle's edge, inside the view with half a stroke to spare.
        val delta = maxOf(finishedStrokeWidth, unfinishedStrokeWidth)
        finishedOuterRect.set(delta, delta, width - delta, height - delta)
        unfinishedOuterRect.set(delta, delta, width - delta, height - delta)

        // Equals the arc radius in a square view (300 px wide, 30 px stroke: 150 - 30 = 120), so
        // the fill reaches the middle of the ring, which is drawn over it.
        val innerRadius = minOf(width, height) / 2f - delta
        canvas.drawCircle(width / 2f, height / 2f, innerRadius, innerCirclePaint)

        // 25 of 100 gives 90 degrees; Android measures from three o'clock clockwise, so
        // startingDegree 270 starts at the top.
        val sweep = progress / max * 360f
        canvas.drawArc(finishedOuterRect, startingDegree.toFloat(), sweep, false, finishedPaint)
        // The unfinished arc begins where the finished one ends and covers the rest, so together
        // they make one turn.
        canvas.drawArc(unfinishedOuterRect, startingDegree + sweep, 360f - sweep, false, unfinishedPaint)

        val drawable = innerDrawable
        if (drawable != null) {
            // Centred at its intrinsic size, not scaled to the ring; drawing it ends onDraw, so no
            // text shows with it.
            val left = (width - drawable.intrinsicWidth) / 2
            val top = (height - drawable.intrinsicHeight) / 2
            drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
            drawable.draw(canvas)
            return
        }
        if (showText) {
            val centerText = text ?: "${prefixText ?: ""}${formatProgress()}${suffixText ?: ""}"
            if (centerText.isNotEmpty()) {
                // ascent is negative, so with ascent -40 and descent 10 the sum is -30 and the
                // baseline sits 15 px below the centre, centring the glyphs.
                val textHeight = textPaint.descent() + textPaint.ascent()
                canvas.drawText(centerText, (width - textPaint.measureText(centerText)) / 2f, (height - textHeight) / 2f, textPaint)
            }
            val bottomText = innerBottomText
            if (!bottomText.isNullOrEmpty()) {
                // Half way between the centre and the bottom of the inner circle.
                val baseline = height / 2f + innerRadius / 2f
                canvas.drawText(bottomText, (width - innerBottomTextPaint.measureText(bottomText)) / 2f, baseline, innerBottomTextPaint)
            }
        }
    }

    /** Whole numbers show without decimals: 3.0 shows as 3, 2.5 as 2.5. */
    private fun formatProgress(): String {
        val whole = progress.toInt()
        return if (progress == whole.toFloat()) whole.toString() else progress.toString()
    }

    /**
     * dp(100f) is 300 px at density 3; sp below also follows the user's font scale.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
