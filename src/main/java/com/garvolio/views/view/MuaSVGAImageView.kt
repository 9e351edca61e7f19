/*
 * Plays an SVGA animation that is read from assets or downloaded through a file cache, parsed, and
 * then either played from a chosen frame or shown at its last frame. startPlay stores the play
 * options, builds one parse listener and one download listener on first use and reuses them, then
 * either decodes from assets or calls FileCacheUtil.downloadToCache. When the download listener
 * gets a file, it decodes it with the shared parser as the completion. The callbacks read the
 * shared flags playSVGA, ignoreParse and hadDestroy, so results that arrive after stopPlay,
 * destroy or a switch to another url are dropped. The running flag gates the pause and resume
 * calls that visibility changes trigger.
 */
package com.garvolio.views.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.views.svga.SvgaParseCompletion
import com.garvolio.views.utils.FileCacheUtil
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.download.FileDownloadCallback
import java.io.File
import java.io.FileInputStream
import ui.Destroyable
import ui.Pausable
import ui.Running

class MuaSVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr), Pausable, Running, Destroyable {

    /**
     * Set when startPlay switches to a different url, so that a parse result still pending for the
     * old url is discarded. It is cleared again when an assets decode starts or when a downloaded
     * file arrives.
     */
    private var ignoreParse: Boolean = false//忽略解析
    /**
     * True from startPlay until stopPlay; parse and download callbacks return early while it is
     * false.
     */
    private var playSVGA: Boolean = false//需要开启svga播放
    private var url: String? = null
    private var downloader: FileDownloadCallback? = null
    private var parser: SvgaParseCompletion? = null
    private var cacheKey: String? = null
    /**
     * Sent to downloadToCache and reset to false right after, so it covers a single request. A
     * parse error sets it, so the retry's request passes true.
     */
    var ignoreCache: Boolean = false
    /**
     * Retries left after parse errors; each retry takes one, and at 0 none happens.
     */
    var retryPlayIfParseFailed: Int = 0
    private var running: Boolean = false
    var TAG: String = "MuaSVGAImageView"
    /**
     * toFrame, toEnd, dynamicEntity and asserts keep the last startPlay options so that
     * retryStartPlay can replay them.
     */
    var toFrame: Int = 0
    var toEnd: Boolean = false
    var dynamicEntity: SVGADynamicEntity? = null
    var asserts: Boolean = false
    /**
     * Makes destroy run only once and makes every pending callback ignore its result.
     */
    var hadDestroy: Boolean = false

    private fun deleteFile() {
        AppLogger.logErrorTagged(TAG, "deleteFile url:$url")
    }

    /**
     * Replays the stored url with the stored options and does nothing while url is null.
     */
    private fun retryStartPlay() {
        AppLogger.logErrorTagged(TAG, "retryStartPlay url:$url")
        url?.let {
            startPlay(it, toFrame, toEnd, dynamicEntity, asserts)
        }
    }

    override fun destroy() {
        if (hadDestroy) {
            return
        }
        hadDestroy = true
        try {
            running = false
            // Stops the animation only when it is playing.
            if (isAnimating()) {
                // 如果正在播放，就停止
                stopAnimation(true)
            }
            downloader?.run()
            downloader = null
            parser?.run()
            parser = null
            callback = null
            clear()
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun setRunning(running: Boolean) {
        this.running = running
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing running makes the later visibility-driven pause and resume do nothing.
        this.running = false
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            resume()
        } else {
            pause()
        }
    }

    override fun pause() {
        if (running)
            pauseAnimation()
    }

    override fun resume() {
        // Does not restart an animation that is already playing.
        if (running && !isAnimating())
            startAnimation()
    }

    fun startPlay(
        url: String, toFrame: Int = 0, toEnd: Boolean = false, dynamicEntity: SVGADynamicEntity? = null, asserts: Boolean = false
    ) {
        if (url.isEmpty()) {
            AppLogger.logErrorTagged(TAG, "startPlay empty url:$url")
            return
        }
        // The path from StringUtils.getUrlPath must end with ".svga" in any letter case, so
        // "a.SVGA" passes and "a.png" is rejected before any state changes.
        if (!StringUtils.getUrlPath(url).endsWith(".svga", true)) {
            AppLogger.logErrorTagged(TAG, "startPlay invalid url:$url")
            return
        }
        // The options are stored before the branches below, so a retry reuses them.
        this.toFrame = toFrame
        this.toEnd = toEnd
        this.dynamicEntity = dynamicEntity
        this.asserts = asserts
        this.playSVGA = true
        // Only a change to a different url cancels the running download; calling again with the
        // same url keeps it.
        if (!TextUtils.isEmpty(this.url) && url != this.url) {
            AppLogger.logInfo(TAG, "startPlay 取消上一次的下載 url:$url")
            downloader?.cancelRequest()
            ignoreParse = true
        }
        this.url = url
        // One parser per view. Its callbacks read the fields when they fire, so they see the
        // latest toEnd, toFrame and dynamicEntity.
        if (parser == null) {
            parser = SvgaParseCompletion(object : SvgaParseCompletion.SvgaLoadListener {
                override fun onError() {
                    AppLogger.logErrorTagged(TAG, "parserParse onError ignoreParse:$ignoreParse playSVGA:$playSVGA retryPlayIfParseFailed:$retryPlayIfParseFailed url:$url")
                    ignoreCache = true
                    AppLogger.logErrorTagged(TAG, "parserParse onError url:$url")
                    // Retries only when the view is not destroyed, the result is not superseded,
                    // play is still wanted and retries are left. With retryPlayIfParseFailed = 2,
                    // a url that keeps failing is tried 2 more times.
                    if (!hadDestroy && !ignoreParse && playSVGA && retryPlayIfParseFailed > 0) {
                        retryPlayIfParseFailed--
                        retryStartPlay()
                    }
                    deleteFile()
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (hadDestroy || !playSVGA || ignoreParse) {
                        AppLogger.logInfo(TAG, "parserParse onComplete hadDestroy:$hadDestroy playSVGA:$playSVGA ignoreParse:$ignoreParse url:$url")
                        return
                    }
                    if (this@MuaSVGAImageView.toEnd) {
                        SVGAUtil.showLastFrame(videoItem, this@MuaSVGAImageView)
                        AppLogger.logInfo(TAG, "parserParse onComplete jumpToEnd url:$url")
                    } else {
                        AppLogger.logInfo(TAG, "parserParse onComplete play toFrame:$toFrame url:$url")
                        SVGAUtil.playVideoItem(videoItem, this@MuaSVGAImageView, this@MuaSVGAImageView.dynamicEntity, this@MuaSVGAImageView.toFrame)
                    }
                }

            })
        }
        //优先加载assets文件
        if (asserts) {
            // Assets decoding uses no cache key, and ignoreParse is cleared so that this decode's
            // result is accepted.
            cacheKey = null
            ignoreParse = false
            AppLogger.logErrorTagged(TAG, "decodeFromAssets playSVGA:$playSVGA url:$url")
            if (hadDestroy || !playSVGA) {
                AppLogger.logErrorTagged(TAG, "decodeFromAssets hadDestroy:$hadDestroy playSVGA:$playSVGA  url:$url")
                return
            }
            try {
                SVGAParser(ApplicationUtil.getInstance()).decodeFromAssets(url, parser)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, "decodeFromAssets error:${e.message} url:$url")
            }
            return
        }
        //下载处理
        if (downloader == null) {
            downloader = FileDownloadCallback(object : FileDownloadCallback.FileDownloadListener {
                override fun onResult(file: File?, isFinal: Boolean) {
                    if (file == null) {
                        AppLogger.logErrorTagged(TAG, "SVGA文件不存在 file==null url:$url")
                        if (isFinal) {
                            deleteFile()
                        }
                        return
                    }
                    ignoreParse = false
                    // ignoreParse is cleared before this check, so even a dropped file resets it.
                    if (hadDestroy || !playSVGA) {
                        AppLogger.logErrorTagged(TAG, "fileDownload hadDestroy:$hadDestroy playSVGA:$playSVGA  url:$url")
                        return
                    }
                    if (!file.exists()) {
                        AppLogger.logErrorTagged(TAG, "SVGA文件不存在 file not exists url:$url")
                        return
                    }
                    try {
                        // Decodes only while cacheKey is non-null, using the key taken from the
                        // current url.
                        cacheKey?.let {
                            SVGAParser(ApplicationUtil.getInstance()).decodeFromInputStream(FileInputStream(file), it, parser, true)
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, "decodeFromInputStream error:${e.message}url:$url")
                    }

                }

            })
        }
        cacheKey = FileCacheUtil.toFileName(url)
        // The view's hashCode is added to the cache key, so two views loading the same url make
        // different tags. The tag is empty when cacheKey is empty.
        val tag = if (!TextUtils.isEmpty(cacheKey)) (cacheKey + hashCode()) else ""
        AppLogger.logInfo(TAG, "startPlay getSvga2 cacheKey:$cacheKey url:$url")
        FileCacheUtil.downloadToCache(tag, cacheKey, url, downloader, ignoreCache)
        ignoreCache = false
    }

    fun stopPlay(clear: Boolean) {
        AppLogger.logInfo(TAG, "stopPlay() url:$url")
        this.running = false
        // Clearing playSVGA makes pending parse and download callbacks discard their results.
        this.playSVGA = false
        stopAnimation(clear)
    }

    fun startPlayAssets(
        assetsUrl: String, toFrame: Int = 0, toEnd: Boolean = false, dynamicEntity: SVGADynamicEntity? = null
    ) {
        AppLogger.logInfo(TAG, "startPlayAsserts() assetsUrl:$assetsUrl")
        // Sets asserts to true, which sends startPlay down the assets branch.
        startPlay(assetsUrl, toFrame, toEnd, dynamicEntity, true)
    }

}
