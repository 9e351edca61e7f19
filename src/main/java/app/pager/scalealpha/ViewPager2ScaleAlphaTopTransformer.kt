package app.pager.scalealpha

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

class ViewPager2ScaleAlphaTopTransformer : ViewPager2.PageTransformer {

    private val name = "ScaleAlphaTopTranslationTransformer2"
    var minScale = 0.9f
    var translationFactor = 0.3f
    var minAlpha = 1.0f

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) { // [-infinity,-1) (1,+infinity]
            page.scaleX = minScale
            page.scaleY = minScale
            // Pages beyond ±1 keep shifting up. With height 1000, factor 0.3 and position 2,
            // translationY is -600.
            page.translationY = -page.height * translationFactor * abs(position)
            page.alpha = minAlpha

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well ... leads to uniform scaling
            val avgSize =
                max(minScale, (1 - abs(position))) // 缩放比例，计算两个item间的过渡比例
            if (position < 0) { // [-1,0]
                val scaleX = 1 + (1 - minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX // this guarantees uniform scaling
                page.translationY = page.height * translationFactor * position

            } else { // (0,1]
                val scaleX = 1 - (1 - minScale) * position
                page.scaleX = scaleX
                page.scaleY = scaleX // this guarantees uniform scaling
                page.translationY = -page.height * translationFactor * abs(position)
            }
            // Fade the page relative to its size  两区间的alpha因子计算  (1 - minAlpha)
            var alpha = minAlpha + (avgSize - minScale) / (1 - minScale) * (1 - minAlpha)
            if (alpha >= 1.0f) alpha = 1.0f
            else if (alpha <= minAlpha) alpha = minAlpha
            page.alpha = alpha
        }


    }

}
