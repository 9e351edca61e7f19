/*
 * Plays a GIF fetched from a URL once, then hides itself. loadUrl downloads the file into a gif
 * cache directory under a name made from the URL's md5, with a cancel signal registered against
 * the view's context. It hands the file to loadFromFile, which shows a one-loop GifDrawable whose
 * completion listener calls reset. showing blocks new URLs from the first load until reset or hide
 * clears it.
 */
package com.garvolio.views.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.callback.AbstractConsumer
import com.garvolio.basis.http.HttpCanceler
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.views.utils.FileCacheUtil
import pl.droidsonroids.gif.GifDrawable
import java.io.File

class VoiceGifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {
    private val TAG = "VoiceGifImageView"
    var gifDrawable: GifDrawable? = null
    var showing = false
    /**
     * Unlike hide, this also recycles the drawable's native resources and clears the image, so the
     * old GifDrawable must not be drawn again.
     */
    fun reset() {
        gifDrawable?.recycle()
        setVisibility(View.GONE)
        setImageBitmap(null)
        showing = false
    }

    fun hide() {
        setVisibility(View.GONE)
        showing = false
    }

    fun loadFromFile(file: File?) {
        if (file == null) {
            hide()
            return
        }
        setVisibility(View.VISIBLE)
        try {
            if (ImageUtils.isGifFile(file)) {
                gifDrawable = GifDrawable(file)
                // A single loop means the completion listener fires after one play and resets the
                // view.
                gifDrawable?.loopCount = 1
                gifDrawable?.addAnimationListener {
                    reset()
                }
                setImageDrawable(gifDrawable)
            } else {
                // Files that aren't GIFs are not shown; hide also clears showing so the next URL
                // can load.
                hide()
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
            hide()
        }
    }

    fun loadUrl(url: String?) {
        // showing is set before the download starts, so repeat calls during a download or playback
        // are ignored.
        if (showing || TextUtils.isEmpty(url)) return
        showing = true
        val targetFile = StringUtils.md5(url!!)
        try {
            val signal = HttpCanceler.register(context, url)
            FileCacheUtil.downloadToGifDir(signal, targetFile, url, object : AbstractConsumer<File>() {
                override fun accept(file: File?) {
                    loadFromFile(file)
                }
            })
        } catch (e: Exception) {
            hide()
            e.printStackTrace()
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }
}
