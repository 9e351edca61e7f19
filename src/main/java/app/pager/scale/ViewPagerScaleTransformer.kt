package app.pager.scale

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Uniform scaling that shrinks pages as they move off centre. maxScale is not read here.
 */
class ViewPagerScaleTransformer : ViewPager.PageTransformer {
    var minScale = 0.9f
    var maxScale = 1.0f

    override fun transformPage(page: View, position: Float) {

        // Pages more than one width off centre stay at minScale, the value the formula reaches at
        // ±1, so nothing jumps at the boundary.
        if (position < -1 || position > 1) {
            page.scaleX = minScale
            page.scaleY = minScale
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well ... leads to uniform scaling
            if (position < 0) {
                // Scale is 1 at the centre and falls linearly to minScale at ±1. With minScale
                // 0.9, position -0.5 gives 0.95.
                val scaleX = 1 + (1 - this.minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX // this guarantees uniform scaling
            } else {
                val scaleX = 1 - (1 - this.minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX // this guarantees uniform scaling
            }
        }
    }
}
