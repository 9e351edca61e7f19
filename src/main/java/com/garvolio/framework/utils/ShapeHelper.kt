/*
 * Builds GradientDrawable backgrounds through a fluent builder. createShape picks the shape,
 * setters record corner and fill settings, and build copies them onto one drawable owned by the
 * builder and returns it. Calling build again returns that same drawable instance with the current
 * settings.
 */
package com.garvolio.framework.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object ShapeHelper {
    fun createShape(shape: Int): ShapeBuilder {
        return ShapeBuilder(shape)
    }

    class ShapeBuilder(shape: Int) {
        var gradientDrawable: GradientDrawable = GradientDrawable()
        private var cornerRadius: Float = 0f
        private var solidColor: ColorStateList? = null
        private var strokeColor: ColorStateList? = null
        private val strokeWidth = -1
        private var dashWidth = 0f
        private var dashGap = 0f
        private var cornerRadii: FloatArray? = null

        init {
            // Any value other than the three companion constants, such as a ring, falls back to a
            // rectangle.
            gradientDrawable.shape =
                if (shape == RECTANGLE || shape == OVAL || shape == LINE) shape else RECTANGLE
        }

        fun setCornerRadius(cornerRadius: Float): ShapeBuilder {
            // Negative radii clamp to 0. Setting a single radius also clears any per-corner radii,
            // so the later call decides the corners.
            this.cornerRadius = if (cornerRadius < 0) 0f else cornerRadius
            this.cornerRadii = null
            return this
        }

        fun build(): Drawable {
            // Per-corner radii take precedence. A radius of 0 leaves the drawable's radius
            // untouched rather than writing 0.
            if (cornerRadii != null) {
                gradientDrawable.cornerRadii = cornerRadii
            } else if (cornerRadius > 0) {
                gradientDrawable.cornerRadius = cornerRadius
            }
            gradientDrawable.color = solidColor
            gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
            return gradientDrawable
        }

        fun setSolidColor(solidColor: ColorStateList?): ShapeBuilder {
            this.solidColor = solidColor
            return this
        }

        /**
         * Wraps a colour int into a single-state ColorStateList; the value is used as a colour,
         * not looked up.
         */
        fun setSolidColorRes(@ColorInt solidColor: Int): ShapeBuilder {
            this.solidColor = ColorStateList.valueOf(solidColor)
            return this
        }

        companion object {
            const val RECTANGLE: Int = GradientDrawable.RECTANGLE

            const val OVAL: Int = GradientDrawable.OVAL

            const val LINE: Int = GradientDrawable.LINE
        }
    }
}
