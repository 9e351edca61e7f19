/*
 * Renders one frame of an SVGAVideoEntity onto a Canvas through SVGACanvasDrawer, and drives the
 * video's sounds. Setting currentFrame or cleared to a new value calls invalidateSelf, which
 * triggers a redraw. Because cleared starts true, draw outputs nothing until a caller sets it to
 * false. Each sound method sends every playID to SVGASoundManager when it is initialised, and
 * otherwise to the video's soundPool. clear() also drops the playIDs and clears videoItem.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.drawer.SVGACanvasDrawer

class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    /**
     * Pairs the video with a new, default SVGADynamicEntity.
     */
    constructor(videoItem: SVGAVideoEntity) : this(videoItem, SVGADynamicEntity())

    /**
     * Built once from the same videoItem and dynamicItem this drawable exposes, so any change to
     * them shows in later frames.
     */
    private val drawer = SVGACanvasDrawer(videoItem, dynamicItem)

    var currentFrame: Int = 0
        set(value) {
            // An equal value returns early. For example, setting frame 5 twice invalidates only
            // once.
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    // Nothing is drawn while this flag is set.
    var cleared: Boolean = true
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    override fun draw(canvas: Canvas?) {
        if (!cleared && canvas != null) {
            drawer.drawFrame(canvas, currentFrame, scaleType)
        }
    }

    /**
     * Resumes each sound that has an ID through SVGASoundManager when it is initialised, otherwise
     * through videoItem.soundPool; a null soundPool skips it.
     */
    fun resume() {
        videoItem.audioList.forEach {
            val soundID = it.playID
            if (soundID != null) {
                if (SVGASoundManager.INSTANCE.isInit()) {
                    SVGASoundManager.INSTANCE.resume(soundID)
                } else {
                    videoItem.soundPool?.resume(soundID)
                }
            }
        }
    }

    fun clear() {
        // After this runs, every playID is null, so later resume, stop or pause calls find no
        // sounds to act on.
        videoItem.audioList.forEach {
            it.playID?.let { soundID ->
                if (SVGASoundManager.INSTANCE.isInit()) {
                    SVGASoundManager.INSTANCE.stop(soundID)
                } else {
                    videoItem.soundPool?.stop(soundID)
                }
            }
            // Unlike stop(), this also sets every entry's playID to null and finally calls videoItem.clear().
            it.playID = null
        }
        videoItem.clear()

    }

    fun stop() {
        videoItem.audioList.forEach {
            val soundID = it.playID
            if (soundID != null) {
                if (SVGASoundManager.INSTANCE.isInit()) {
                    SVGASoundManager.INSTANCE.stop(soundID)
                } else {
                    videoItem.soundPool?.stop(soundID)
                }
            }
        }
    }

    fun pause() {
        videoItem.audioList.forEach {
            val soundID = it.playID
            if (soundID != null) {
                if (SVGASoundManager.INSTANCE.isInit()) {
                    SVGASoundManager.INSTANCE.pause(soundID)
                } else {
                    videoItem.soundPool?.pause(soundID)
                }
            }
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    /**
     * Alpha and color filters are ignored, so only the drawer decides what is drawn.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
