/*
 * Gives a view a vertical gradient background tinted by an image's colors. applyPaletteBackground
 * starts palette generation, and its callback passes the palette to applyGradientBackground. That
 * method takes the first swatch that exists and fades it from transparent at the top to opaque at
 * the bottom.
 */
package com.garvolio.views.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.palette.graphics.Palette

object PaletteBackgroundUtil {

    fun applyPaletteBackground(bitmap: Bitmap?, view: View) {
        if (bitmap == null) return
        // Generation with a listener runs asynchronously, so the background changes after this
        // call has returned.
        Palette.from(bitmap).generate { palette ->
            applyGradientBackground(view, palette)
        }
    }

    private fun applyGradientBackground(view: View, palette: Palette?) {
        if (palette == null) return
        // 依次取第一个可用的颜色样本
        val color = palette.vibrantSwatch
            ?: palette.darkVibrantSwatch
            ?: palette.lightVibrantSwatch
            ?: palette.mutedSwatch
            ?: palette.darkMutedSwatch
            ?: palette.lightMutedSwatch
            ?: palette.dominantSwatch

        if (color != null) {
            // Drops the two alpha digits of the hex string; for example, 0xFF3366CC gives
            // "3366cc".
            val baseColor = Integer.toHexString(color.rgb).substring(2)
            // The same color at rising alpha: 00, 4D, FA, FF.
            val colors = intArrayOf(
                Color.TRANSPARENT,
                Color.parseColor("#4D$baseColor"),
                Color.parseColor("#FA$baseColor"),
                Color.parseColor("#FF$baseColor")
            )
            val gradient = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                shape = GradientDrawable.RECTANGLE
                setColors(colors)
            }
            view.background = gradient
        }
    }
}
