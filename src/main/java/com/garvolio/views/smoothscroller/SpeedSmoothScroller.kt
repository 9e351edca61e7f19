/*
 * Smooth scroller whose speed is set in milliseconds per inch through millisecondsPerInch, 300 by
 * default.
 */
package com.garvolio.views.smoothscroller

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SpeedSmoothScroller constructor(context: Context?) : LinearSmoothScroller(context) {

    companion object {
        private const val MILLISECONDS_PER_INCH = 300F
        fun getDefaultMillisecondsPerInch(): Float {
            return MILLISECONDS_PER_INCH
        }
    }

    var millisecondsPerInch = MILLISECONDS_PER_INCH

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        if (displayMetrics == null) {
            return super.calculateSpeedPerPixel(null)
        }
        // Example: 300 at 480 dpi gives 0.625 ms per pixel; a result that is not positive falls
        // back to the parent's speed.
        return (millisecondsPerInch / displayMetrics.densityDpi).takeIf { it > 0 }
            ?: super.calculateSpeedPerPixel(displayMetrics)
    }

}
