package com.garvolio.framework.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatEditText

import com.garvolio.framework.R

/**
 * An input for a PIN of a fixed number of characters, android:maxLength (4 when none is set). Each
 * character gets its own slot: a line under it (thicker under the slot to type next), or the
 * background drawable when one is given. Typed characters show as the mask when pinCharacterMask is
 * set, empty slots show the matching character of pinRepeatedHint; an empty input shows its hint. When
 * the last slot is filled the listener gets the whole PIN.
 */
class PinEntryEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface OnPinEnteredListener {
        fun onPinEntered(pin: CharSequence)
    }

    private var listener: OnPinEnteredListener? = null
    private val numChars: Int
    private val characterSpacing: Float
    private val textBottomPadding: Float
    private val lineStroke: Float
    private val lineStrokeSelected: Float
    private val characterMask: String?
    private val repeatedHint: String?
    private val animationType: Int
    private val backgroundIsSquare: Boolean
    private val pinBackground: Drawable?
    private val lineColors: ColorStateList
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val charPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val slot = RectF()
    /** How far the last typed character has come in, 0 to 1; 1 when nothing animates. */
    private var newCharProgress = 1f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PinEntryEditText, 0, 0)
        animationType = a.getInt(R.styleable.PinEntryEditText_pinAnimationType, 0)
        pinBackground = a.getDrawable(R.styleable.PinEntryEditText_pinBackgroundDrawable)
        backgroundIsSquare = a.getBoolean(R.styleable.PinEntryEditText_pinBackgroundIsSquare, false)
        characterMask = a.getString(R.styleable.PinEntryEditText_pinCharacterMask)
        characterSpacing = a.getDimension(R.styleable.PinEntryEditText_pinCharacterSpacing, dp(24f))
        lineColors = a.getColorStateList(R.styleable.PinEntryEditText_pinLineColors)
            ?: ColorStateList.valueOf(Color.GRAY)
        lineStroke = a.getDimension(R.styleable.PinEntryEditText_pinLineStroke, dp(1f))
        lineStrokeSelected = a.getDimension(R.styleable.PinEntryEditText_pinLineStrokeSelected, dp(2f))
        repeatedHint = a.getString(R.styleable.PinEntryEditText_pinRepeatedHint)
        textBottomPadding = a.getDimension(R.styleable.PinEntryEditText_pinTextBottomPadding, dp(8f))
        a.recycle()

        numChars = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4) ?: 4
        filters = arrayOf(InputFilter.LengthFilter(numChars))
        // The slots are drawn here; the platform's own text, cursor and background are not (its hint is, while empty).
        setBackgroundResource(0)
        isCursorVisible = false
        setTextIsSelectable(false)
        isLongClickable = false
    }

    fun setOnPinEnteredListener(listener: OnPinEnteredListener?) {
        this.listener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val current = text ?: return
        // A character added (not removed) comes in with the configured animation.
        if (lengthAfter > lengthBefore && animationType != 0) {
            animateNewChar()
        }
        if (current.length == numChars) {
            listener?.onPinEntered(current)
        }
        invalidate()
    }

    private fun animateNewChar() {
        val animator = android.animation.ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 200
        if (animationType == ANIMATION_POP_IN) {
            animator.interpolator = OvershootInterpolator()
        }
        animator.addUpdateListener {
            newCharProgress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val available = width - paddingLeft - paddingRight
        // Each slot gets an equal share of the width once the gaps between slots are taken off.
        val charSize = if (numChars > 0) (available - characterSpacing * (numChars - 1)) / numChars else 0f
        val content: Editable? = text
        val length = content?.length ?: 0
        if (length == 0) super.onDraw(canvas)
        charPaint.set(paint)
        charPaint.color = currentTextColor
        var startX = paddingLeft.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        for (i in 0 until numChars) {
            val top = if (backgroundIsSquare) bottom - charSize else paddingTop.toFloat()
            slot.set(startX, top, startX + charSize, bottom)
            val state = when {
                i == length && isFocused -> intArrayOf(android.R.attr.state_selected)
                i < length -> intArrayOf(android.R.attr.state_checked)
                else -> intArrayOf()
            }
            if (pinBackground != null) {
                pinBackground.state = state
                pinBackground.setBounds(slot.left.toInt(), slot.top.toInt(), slot.right.toInt(), slot.bottom.toInt())
                pinBackground.draw(canvas)
            } else {
                linePaint.strokeWidth = if (i == length) lineStrokeSelected else lineStroke
                linePaint.color = lineColors.getColorForState(state, lineColors.defaultColor)
                canvas.drawLine(slot.left, slot.bottom, slot.right, slot.bottom, linePaint)
            }
            val middle = slot.left + charSize / 2f
            val baseline = slot.bottom - textBottomPadding
            if (i < length) {
                val shown = characterMask?.takeIf { it.isNotEmpty() } ?: content!!.substring(i, i + 1)
                if (i == length - 1 && newCharProgress < 1f) {
                    drawAnimatedChar(canvas, shown, middle, baseline)
                } else {
                    canvas.drawText(shown, middle - charPaint.measureText(shown) / 2f, baseline, charPaint)
                }
            } else if (!repeatedHint.isNullOrEmpty()) {
                val hintChar = repeatedHint.substring(i % repeatedHint.length, i % repeatedHint.length + 1)
                charPaint.color = currentHintTextColor
                canvas.drawText(hintChar, middle - charPaint.measureText(hintChar) / 2f, baseline, charPaint)
                charPaint.color = currentTextColor
            }
            startX += charSize + characterSpacing
        }
    }

    private fun drawAnimatedChar(canvas: Canvas, shown: String, middle: Float, baseline: Float) {
        if (animationType == ANIMATION_FROM_BOTTOM) {
            // Rises from the bottom of the view into its place, fading in.
            val y = baseline + (height - baseline) * (1f - newCharProgress)
            charPaint.alpha = (255 * newCharProgress).toInt()
            canvas.drawText(shown, middle - charPaint.measureText(shown) / 2f, y, charPaint)
        } else {
            // Grows from nothing to full size around its place.
            val size = paint.textSize * newCharProgress
            charPaint.textSize = size
            canvas.drawText(shown, middle - charPaint.measureText(shown) / 2f, baseline, charPaint)
            charPaint.textSize = paint.textSize
        }
        charPaint.alpha = 255
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private companion object {
        const val ANIMATION_FROM_BOTTOM = 1
        const val ANIMATION_POP_IN = 2
    }
}
