package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.drawer.SVGACanvasDrawer

class u3522_2(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {

    constructor(videoItem: SVGAVideoEntity) : this(videoItem, SVGADynamicEntity())

    private val drawer = SVGACanvasDrawer(videoItem, dynamicItem)

    @get:JvmName("㗻")
    @set:JvmName("ᱣ")
    var Ǧ: Int = 0
        set(value) {
            // Returning early on an equal value means invalidateSelf runs only on a real change.
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    // Nothing is drawn while this flag is set.
    @get:JvmName("Ǧ")
    @set:JvmName("㘏")
    var Ḻ: Boolean = true
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    @get:JvmName("Ჶ")
    @set:JvmName("㨻")
    var 㗻: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    override fun draw(canvas: Canvas?) {
        // A null canvas draws nothing.
        if (!Ḻ && canvas != null) {
            drawer.drawFrame(canvas, Ǧ, 㗻)
        }
    }

    /**
     * Resumes each sound that has an ID through SVGASoundManager when it is initialised, otherwise
     * through videoItem.soundPool; a null soundPool skips it.
     */
    fun ڻ() {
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

    fun Ḻ() {
        videoItem.audioList.forEach {
            it.playID?.let { soundID ->
                if (SVGASoundManager.INSTANCE.isInit()) {
                    SVGASoundManager.INSTANCE.stop(soundID)
                } else {
                    videoItem.soundPool?.stop(soundID)
                }
            }
            // Unlike 㩖(), this also calls ڻ(null) on every entry and finally calls videoItem.Ḻ().
            it.playID = null
        }
        videoItem.clear()

    }

    fun 㩖() {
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

    fun 㺕() {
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
     * Alpha and color filters are ignored.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
