package com.garvolio.views.utils

import android.graphics.drawable.GradientDrawable

class ShapeUtils
{

    companion object ShapeFactory
    {
        fun createDrawable(
            radius: Float,
            color: Int,
            strokeWidth: Float = 0f,
            strokeColor: Int = -1
        ): GradientDrawable
        {
            val background = GradientDrawable()
            // Stroke is applied only for a positive width and a color other than -1; width is
            // truncated, so 1.9f gives a 1-pixel stroke.
            if (strokeWidth > 0 && strokeColor != -1)
            {
                background.setStroke(strokeWidth.toInt(), strokeColor)
            }

            background.cornerRadius = radius
            background.setColor(color)
            return background
        }

    }
}
