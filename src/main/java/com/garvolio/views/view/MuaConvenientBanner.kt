/*
 * Extends the banner so auto-turning follows visibility: it pauses when the view is hidden and
 * resumes when shown. While paused, startTurning only records the interval and sets
 * resumeAutoPlay, and resume then starts turning. stopTurning clears both started and
 * resumeAutoPlay, so resume does not undo an explicit stop. setPages saves the pager position so
 * that startTurning can return to it.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import ui.Pausable

class MuaConvenientBanner<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConvenientBanner<T>(context, attrs, defStyle), Pausable {
    private var autoPlayInterval: Long = 0
    private var paused = false
    private var started = false
    private var resumeAutoPlay = false
    private var savedPosition: Int = 0

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            resume()
        } else {
            pause()
        }
    }

    override fun pause() {
        paused = true
        if (started) {
            stopTurning()
            // This must come after stopTurning, which clears the flag, so that resume restarts
            // turning.
            resumeAutoPlay = true
        }
    }

    override fun resume() {
        paused = false
        if (resumeAutoPlay) {
            startTurning(autoPlayInterval)
        }
    }

    override fun setPages(holderCreator: CBViewHolderCreator<*>?, list: List<T>?): ConvenientBanner<*> {
        // 记录刷新数据前的页面位置
        val viewPager: ViewPager? = viewPager
        if (viewPager != null) {
            savedPosition = viewPager.currentItem
        }
        return super.setPages(holderCreator, list)
    }

    override fun startTurning(interval: Long): ConvenientBanner<*> {
        // Jumps back to the position saved by setPages, without animation, but only when turning
        // had already started.
        if (started && savedPosition >= 0) {
            viewPager?.setCurrentItem(savedPosition, false)
        }
        autoPlayInterval = interval
        started = true
        // 暂停期间只记录间隔，恢复时再开始翻页
        if (paused) {
            resumeAutoPlay = true
            return this
        }
        super.startTurning(interval)
        started = true
        return this
    }

    override fun stopTurning() {
        started = false
        resumeAutoPlay = false
        super.stopTurning()
    }
}
