/*
 * Shows a splash advert as an SVGA animation and reports its progress through SplashListener.
 * updateView resets the load flags and calls refreshSvga. That method either plays an already
 * decoded entity or downloads the file through FileCacheUtil, decodes it with SVGAParser and then
 * calls startPlay. A 5000 ms timer reports onAdTimeout if the animation is not ready in time.
 * After that, a late decode is stored but not played. destroy sets isDestroy and cancels this
 * view's request, so callbacks that arrive later return early.
 */
package com.garvolio.advert.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.download.FileDownloadCallback
import com.garvolio.advert.R
import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.views.svga.SvgaParseCompletion
import com.garvolio.views.utils.FileCacheUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import ui.Destroyable

class TorroTiaSplashView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet), Destroyable {
    private val tag = "TorroTiaSplashView"
    private val rootFL by lazy { findViewById<FrameLayout>(R.id.fl_root) }
    private val splashSVGAIV by lazy { findViewById<SVGAImageView>(R.id.svgaiv_splash) }
    private val skipSplashTV by lazy { findViewById<TextView>(R.id.tv_splash_skip) }

    /**
     * onPlayAd is only called here with id -1: delay true when startPlay applies the animation,
     * and repeat true when playback finishes.
     */
    interface SplashListener {
        fun onClose()
        fun onAdTimeout()
        fun onAdShown()
        fun onPlayAd(id: Int?, delay: Boolean, repeat: Boolean = false)
    }

    var listener: SplashListener? = null
    /**
     * startPlay does nothing while this is false, and destroy resets it, so the host must set it
     * and call startPlay again once resumed.
     */
    var isActivityResumed: Boolean = false//这个影响播放
    var isDestroy: Boolean = false
    /**
     * Milliseconds passed to postDelayed before the animation is applied; 0 still defers it to a
     * later message.
     */
    var delayPlay: Long = 0//播放时延
    var adEntity: MuaAdvertEntity? = null
    var svgaVideoEntity: SVGAVideoEntity? = null

    var isPlaying: Boolean = false
    /**
     * Set only by the refreshSvga timer; once true, startPlay returns early and a completed decode
     * is stored but never played.
     */
    var isOutTimeLoadSVGA: Boolean = false//是否是超时加载
    var isSVGAReady: Boolean = false//这个影响播放
    var hadSkipSplash: Boolean = false
    private var svgaLoader: FileDownloadCallback? = null
    private var svgaDecoder: SvgaParseCompletion? = null
    private var svgaCacheKey: String? = null
    /**
     * File name derived from the advert URL; the decode error path deletes the cached file under
     * this key.
     */
    private var svgaFileKey: String = ""

    init {
        inflate(context, R.layout.mua_view_relation_splash, this)
        initListeners()
    }

    private fun initListeners() {
        rootFL?.setClickListener {
            LogUtil.logInfo(tag, "click $tag")
        }
        skipSplashTV?.setClickListener {
            skipSplash()
        }
        splashSVGAIV?.callback = object : SVGACallback {
            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                // Frame 0 is the first step of playback, so the skip button appears only once the
                // animation has actually started.
                if (frame == 0) {
                    showSkipButton()
                }
            }

            override fun onFinished() {
                LogUtil.logInfo(tag, "initListener onFinished")
                // Finishing is not replayed here; unless skipped, it is reported as a repeat and
                // the listener decides what follows.
                if (!hadSkipSplash) {
                    listener?.onPlayAd(-1, false, true)
                }
            }

            override fun onPause() {
            }
        }
    }

    private fun refreshSvga() {
        if (adEntity == null) {
            return
        }
        LogUtil.logInfo(tag, "updateSVGAView svgaVideoEntity=${svgaVideoEntity}")
        LogUtil.logInfo(tag, "updateSVGAView svgaVideoEntity.frames=${svgaVideoEntity?.frames}")
        // An entity kept from an earlier decode plays at once with no download; any exception
        // closes the splash through skipSplash.
        if (svgaVideoEntity != null) {
            try {
                isSVGAReady = true
                startPlay()
            } catch (e: Exception) {
                e.printStackTrace()
                skipSplash()
                LogUtil.logErrorTagged(tag, "updateSVGAView error=${e.message}")
            }
            return
        }
        loadSvga()
        //超时请求
        splashSVGAIV?.postDelayed({
            if (!isSVGAReady && !isDestroy) {
                LogUtil.logInfo(tag, "updateSVGAView onAdTimeout")
                isOutTimeLoadSVGA = true
                listener?.onAdTimeout()
            }
        }, 5000)
    }

    private fun loadSvga() {
        val cacheKey = FileCacheUtil.toFileName(adEntity?.svgaUrl)
        svgaFileKey = cacheKey
        // The loader is built once and reused; onResult reads the svgaFileKey field when it fires,
        // so it uses the key of the latest load.
        if (svgaLoader == null) {
            svgaLoader = FileDownloadCallback(object : FileDownloadCallback.FileDownloadListener {
                override fun onResult(file: File?, fileCache: Boolean) {
                    LogUtil.logInfo(tag, "updateSVGAView getSvga")
                    // A download that finishes after destroy is dropped.
                    if (isDestroy) {
                        return
                    }
                    playSvgaFile(file, svgaFileKey)
                }
            })
        }
        // Adding hashCode() gives each view its own request key, so destroy cancels only this
        // view's download even when two views fetch the same URL.
        svgaCacheKey = cacheKey + hashCode()
        FileCacheUtil.downloadToCache(adEntity?.svgaUrl, cacheKey, svgaCacheKey, svgaLoader)
    }

    private fun playSvgaFile(file: File?, cacheKey: String) {
        // A missing file closes through onClose directly, leaving hadSkipSplash false.
        if (file == null || !file.exists()) {
            listener?.onClose()
        } else {
            if (svgaDecoder == null) {
                svgaDecoder = SvgaParseCompletion(object : SvgaParseCompletion.SvgaLoadListener {
                    override fun onError() {
                        LogUtil.logInfo(tag, "updateSVGAView onError")
                        // Marking ready stops the timeout timer from also reporting. When the
                        // timeout already fired, the listener has been told, so no close follows.
                        isSVGAReady = true
                        FileCacheUtil.deleteCacheFile(svgaFileKey)
                        if (isOutTimeLoadSVGA) {
                            return
                        }
                        skipSplash()
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        LogUtil.logInfo(tag, "updateSVGAView onComplete")
                        try {
                            // A decode that finishes after destroy must not store the entity or
                            // start playback.
                            if (isDestroy) {
                                return
                            }
                            // Stored even when timed out, so a later updateView can play it
                            // without downloading again.
                            svgaVideoEntity = videoItem
                            isSVGAReady = true
                            if (!isOutTimeLoadSVGA) {
                                startPlay()
                            }
                        } catch (e: Exception) {
                            LogUtil.logErrorTagged(tag, e.message)
                        }
                    }
                })
            }
            SVGAParser(ApplicationUtil.getInstance()).decodeFromInputStream(FileInputStream(file), cacheKey, svgaDecoder, true)
        }
    }

    fun updateView() {
        LogUtil.logInfo(tag, "updateView")
        // Only the load flags and isPlaying are reset; hadSkipSplash keeps its value across
        // updates.
        isDestroy = false
        isPlaying = false
        isSVGAReady = false
        isOutTimeLoadSVGA = false
        refreshSvga()
    }

    fun startPlay() {
        LogUtil.logInfo(tag, "startPlay isSVGAReady=$isSVGAReady")
        LogUtil.logInfo(tag, "startPlay isPlaying=$isPlaying")
        LogUtil.logInfo(tag, "startPlay isActivityResumed=$isActivityResumed")
        LogUtil.logInfo(tag, "startPlay isOutTimeLoadSVGA=$isOutTimeLoadSVGA")
        LogUtil.logInfo(tag, "startPlay hadSkipSplash=$hadSkipSplash")
        // Any single failing condition drops the call, e.g. ready and resumed but skipped still
        // returns; callers must retry after the missing condition changes.
        if (!isSVGAReady || isPlaying || !isActivityResumed || isOutTimeLoadSVGA || hadSkipSplash) {
            return
        }
        // Set before the delay so a second call during delayPlay cannot post playback twice.
        isPlaying = true
        splashSVGAIV?.postDelayed({
            if (!isDestroy) {
                val dynamicEntity = SVGADynamicEntity()
                adEntity?.imageAttributes?.forEach {
                    // Entries with a non-HTTP url or an empty key are ignored rather than passed
                    // to the animation.
                    if (AppUrls.isHttpUrl(it.url) && !it.key.isNullOrEmpty()) {
                        dynamicEntity.setDynamicImage(it.url ?: "", it.key ?: "")
                    }
                }
                adEntity?.textAttributes?.forEach {
                    val text = it.text ?: ""
                    // Color.parseColor throws on an unparsable value, so the fallback is a default
                    // TextPaint; a missing color gives opaque black, e.g. "#FF0000" gives red.
                    val paint = runCatching {
                        TextPaint().also { paint ->
                            if (it.color.isNullOrEmpty()) {
                                paint.setARGB(255, 0, 0, 0)
                            } else {
                                paint.color = Color.parseColor(it.color)
                            }
                            // A missing font size becomes 0f.
                            paint.textSize = it.fontSize ?: 0f
                        }
                    }.getOrElse {
                        TextPaint()
                    }
                    dynamicEntity.setDynamicText(text, paint, it.key ?: "")
                }
                splashSVGAIV?.setVideoItem(svgaVideoEntity, dynamicEntity)
                // Starts from frame 0 and plays, which triggers onStep(0) and the skip button.
                splashSVGAIV?.stepToFrame(0, true)
                // Re-checked because the user may skip during delayPlay.
                if (!hadSkipSplash) {
                    listener?.onPlayAd(-1, true)
                }
            }
        }, delayPlay)
    }

    private fun showSkipButton() {
        skipSplashTV?.visibility = View.VISIBLE
    }

    private fun skipSplash() {
        // Set before onClose so startPlay and onFinished stop reporting playback after a skip.
        hadSkipSplash = true
        listener?.onClose()
    }

    override fun destroy() {
        // Set first so download and decode callbacks arriving during or after cleanup return
        // early.
        isDestroy = true
        adEntity = null
        svgaVideoEntity = null
        isActivityResumed = false
        // Uses the per-view key from loadSvga; it stays null if no download was started.
        svgaCacheKey?.let {
            MuaHttpClient.getInstance().cancelRequests(it)
        }
        svgaLoader?.run()
        // Dropping the loader and decoder makes the next load create fresh ones.
        svgaLoader = null
        svgaDecoder?.run()
        svgaDecoder = null
    }
}
