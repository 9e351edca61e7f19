package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView

class u3522_2(val videoItem: u3a3b_2, val dynamicItem: u3e95_2) : Drawable() {

    constructor(videoItem: u3a3b_2) : this(videoItem, u3e95_2())

    private val drawer = com.opensource.svgaplayer.drawer.u1e6_2(videoItem, dynamicItem)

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
            drawer.Ḻ(canvas, Ǧ, 㗻)
        }
    }

    /**
     * Resumes each sound that has an ID through u1c63_2 when its 㺕() is true, otherwise through
     * videoItem.ᐑ(); a null ᐑ() skips it.
     */
    fun ڻ() {
        videoItem.㨻().forEach {
            val soundID = it.㗻()
            if (soundID != null) {
                if (u1c63_2.Ḻ().㺕()) {
                    u1c63_2.Ḻ().㩖(soundID)
                } else {
                    videoItem.ᐑ()?.resume(soundID)
                }
            }
        }
    }

    fun Ḻ() {
        videoItem.㨻().forEach {
            it.㗻()?.let { soundID ->
                if (u1c63_2.Ḻ().㺕()) {
                    u1c63_2.Ḻ().ܣ(soundID)
                } else {
                    videoItem.ᐑ()?.stop(soundID)
                }
            }
            // Unlike 㩖(), this also calls ڻ(null) on every entry and finally calls videoItem.Ḻ().
            it.ڻ(null)
        }
        videoItem.Ḻ()

    }

    fun 㩖() {
        videoItem.㨻().forEach {
            val soundID = it.㗻()
            if (soundID != null) {
                if (u1c63_2.Ḻ().㺕()) {
                    u1c63_2.Ḻ().ܣ(soundID)
                } else {
                    videoItem.ᐑ()?.stop(soundID)
                }
            }
        }
    }

    fun 㺕() {
        videoItem.㨻().forEach {
            val soundID = it.㗻()
            if (soundID != null) {
                if (u1c63_2.Ḻ().㺕()) {
                    u1c63_2.Ḻ().㘏(soundID)
                } else {
                    videoItem.ᐑ()?.pause(soundID)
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
