/*
 * Holds two wave animations from one inflated layout, a MuaWaveView and a MuaSVGAWaveView, and
 * shows one at a time. The useSvga flag, set by showSvgaWave or showOriWave, picks which view
 * startWave and stopWave control. Each show method hides and stops the other view, and the plain
 * wave is chosen during construction.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.garvolio.views.R
import ui.WidgetInitializer

class MuaMixWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), WidgetInitializer {

    /**
     * Declared before init, so these lazy lookups exist when initWidget calls showOriWave.
     */
    private val oriWaveLazy by lazy {
        findViewById<MuaWaveView>(R.id.mwv_wave)
    }
    private val svgaWaveLazy by lazy {
        findViewById<MuaSVGAWaveView>(R.id.mswv_wave)
    }

    private var useSvga = false
    var svgaUrl: String? = null

    init {

        View.inflate(context, R.layout.mua_view_mix_wave, this)
        initWidget()
        initListener()
    }

    fun getOriWaveView(): MuaWaveView? = oriWaveLazy

    private fun getSvgaWaveView() = svgaWaveLazy

    override fun initWidget() {
        showOriWave()
    }

    override fun initListener() {
    }

    fun showSvgaWave() {
        useSvga = true
        getOriWaveView()?.visibility = View.GONE
        getSvgaWaveView()?.visibility = View.VISIBLE
        getOriWaveView()?.stop()
    }

    fun startWave() {
        if (useSvga) {
            getSvgaWaveView()?.apply {
                // The URL is copied on each start, so svgaUrl must be set before startWave is
                // called.
                this.svgaUrl = this@MuaMixWaveView.svgaUrl
                startPlay()
            }
        } else {
            getOriWaveView()?.start()
        }
    }

    fun stopWave() {
        if (useSvga) {
            getSvgaWaveView()?.stopPlay()
        } else {
            getOriWaveView()?.stop()

        }
    }

    fun showOriWave() {
        useSvga = false
        getOriWaveView()?.visibility = View.VISIBLE
        getSvgaWaveView()?.visibility = View.GONE
        getSvgaWaveView()?.stopPlay()

    }
}
