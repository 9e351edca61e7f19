/*
 * Listens to SVGA playback for one banner broadcast and reacts only when playback finishes. At
 * that point it hands control back to the component so the next banner can be shown, then logs the
 * finished entity's text and URL.
 */
package com.garvolio.views.component

import com.garvolio.framework.utils.AppLogger
import com.garvolio.views.entity.MuaBannerBroadcastEntity
import com.opensource.svgaplayer.SVGACallback

internal class BannerSvgaCallback(
    private val component: MuaRoomFloatingScreenComponent,
    private val entity: MuaBannerBroadcastEntity
) : SVGACallback {
    override fun onFinished() {
        component.bannerBroadcastShow()
        AppLogger.logInfo(component.TAG, "svgaBannerBroadcast onFinished ${entity.text}-${entity.svgaUrl}")
    }

    override fun onRepeat() {
        // no-op
    }

    override fun onPause() {
        // no-op
    }

    override fun onStep(frame: Int, percentage: Double) {
        // no-op
    }
}
