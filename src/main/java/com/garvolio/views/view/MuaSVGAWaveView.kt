/*
 * Hosts a MuaSVGAImageView inflated from a layout and forwards play, stop, pause and resume to it.
 * The child is looked up lazily once and may be null, in which case each forwarded call does
 * nothing.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garvolio.views.R
import ui.Pausable
import ui.WidgetInitializer

class MuaSVGAWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer, Pausable {
    var svgaUrl: String? = null
    private val TAG: String = "MuaSVGAWaveView"
    /**
     * The lazy value is first read after inflate in init has run, and the lookup result, null
     * included, is then cached.
     */
    private val waveSIVLazy: Lazy<MuaSVGAImageView?> = lazy { findWaveSIV() }
    private fun getWaveSIV(): MuaSVGAImageView? = waveSIVLazy.value

    init {
        inflate(context, R.layout.mua_view_svga_wave, this)
        initWidget()
        initListener()
    }

    override fun pause() {
        getWaveSIV()?.pause()
    }

    override fun resume() {
        // Skipped while it is animating.
        if (getWaveSIV()?.isAnimating() == true) {
            return
        }
        getWaveSIV()?.resume()
    }

    private fun findWaveSIV(): MuaSVGAImageView? = findViewById(R.id.svga_wave)

    override fun initWidget() {}
    override fun initListener() {}

    /**
     * Does nothing while svgaUrl is null or while it is animating.
     */
    fun startPlay() {
        if (getWaveSIV()?.isAnimating() == true) {
            return
        }
        svgaUrl?.let {
            // Plays from frame 0 with no dynamic entity and not from assets.
            getWaveSIV()?.startPlay(it)
        }
    }

    fun stopPlay() {
        // Passes true to stopPlay, which sets playSVGA to false, so pending results are dropped.
        getWaveSIV()?.stopPlay(true)
    }

}
