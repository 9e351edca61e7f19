/*
 * Shrinks pages uniformly as they slide away from the center of a ViewPager2: the centered page
 * keeps scale 1, and pages beyond one position take minScale.
 */
package app.pager.scale

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPager2ScaleTransformer : ViewPager2.PageTransformer {
    var minScale = 0.9f
    var maxScale = 1.0f

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.scaleX = minScale
            page.scaleY = minScale
        } else if (position <= 1) { // a page is visible
            // transform page scale
            if (position < 0) {
                // Scale falls linearly with distance: with minScale 0.9, position -0.5 gives 1 +
                // 0.1 × -0.5 = 0.95.
                val scaleX = 1 + (1 - minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX
            } else {
                val scaleX = 1 - (1 - minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX
            }
        }
    }

}
