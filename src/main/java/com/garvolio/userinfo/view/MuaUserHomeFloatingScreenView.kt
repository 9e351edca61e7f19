/*
 * Plays a floating animation from a URL ending in svga or mp4. play() decides whether to show the
 * view. The file is fetched into a cache under a per-view tag, and the result goes either to an
 * SVGA parser and image view or to the EVA video view. Download and parse results arrive through
 * callbacks that check hadDestroy, so destroy() may be called while work is still pending.
 * destroy() cancels an unfinished download by its tag, runs and drops both callback helpers, and
 * stops any running animation.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.download.FileDownloadCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.userinfo.R
import com.garvolio.views.svga.SvgaParseCompletion
import com.garvolio.views.utils.FileCacheUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import ui.Destroyable
import ui.WidgetInitializer
import java.io.File
import java.io.FileInputStream

class MuaUserHomeFloatingScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), WidgetInitializer, Destroyable {
    private val TAG = "MuaUserHomeFloatingScreenView"
    private val floatingScreenSVGAView by lazy { findViewById<SVGAImageView>(R.id.svga_floating_screen) }
    private val floatingScreenMp4View by lazy { findViewById<EvaAnimViewV3>(R.id.eva_floating_screen) }

    var hadDestroy = false
    var hadPlay = false

    var svgaDownloadTag: String? = null
    private var svgaDownloader: FileDownloadCallback? = null
    private var svgaPlayer: SvgaParseCompletion? = null

    var onlyPlayOnce: Boolean = true

    var floatingScreenUrl: String? = null

    init {
        inflate(context, R.layout.mua_view_user_home_floating_screen, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        // The SVGA view plays a single loop and clears its frame once stopped.
        floatingScreenSVGAView?.loops = 1
        floatingScreenSVGAView?.clearsAfterStop = true

        floatingScreenMp4View?.setVideoFps(30, 0.9f)
        floatingScreenMp4View?.setScaleType(ScaleType.FIT_CENTER)
    }

    override fun initListener() {}

    fun play() {
        // With onlyPlayOnce true, only the first call gets past this check. hadPlay is set before
        // the URL test, so a first call with an empty URL hides the view, and a later call with a
        // URL still returns here.
        if (hadPlay && onlyPlayOnce) {
            return
        }
        hadPlay = true

        if (floatingScreenUrl.isNullOrEmpty()) {
            this.visibility = GONE
            stopPlaying()
            return
        }
        this.visibility = VISIBLE

        // Both svga and mp4 URLs go through this path; only the parse listener set up inside it is
        // SVGA-specific.
        playSvga()
    }

    private fun stopPlaying() {
        AppLogger.logInfo(TAG, "svga stopPlay")
        floatingScreenSVGAView?.stopAnimation(true)
        floatingScreenMp4View?.let {
            if (it.isRunning()) {
                it.stopPlay()
            }
        }
    }

    private fun isSvgaUrl(): Boolean {
        // Matching ignores case, so a URL ending in .SVGA counts; a URL ending in neither suffix
        // is still downloaded, but playFile does nothing with it.
        return floatingScreenUrl?.endsWith("svga", true) == true
    }

    private fun isMp4Url(): Boolean {
        return floatingScreenUrl?.endsWith("mp4", true) == true
    }

    private fun playSvga() {
        AppLogger.logInfo(TAG, "svga startPlay")
        // The parse listener is built once per view and reused by later plays; for an mp4 URL it
        // stays null.
        if (isSvgaUrl() && svgaPlayer == null) {
            svgaPlayer = SvgaParseCompletion(object : SvgaParseCompletion.SvgaLoadListener {
                override fun onError() {
                    AppLogger.logErrorTagged(TAG, "svga error")
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppLogger.logInfo(TAG, "svga onComplete")
                    // Parsing finishes after the call returns, so it may complete after destroy.
                    // Nothing plays on a destroyed view.
                    if (this@MuaUserHomeFloatingScreenView.hadDestroy) {
                        return
                    }
                    floatingScreenSVGAView?.let {
                        SVGAUtil.playVideoItem(videoItem, it, null)
                    }
                }
            })
        }

        downloadSvga()
    }

    private fun downloadSvga() {
        // The download callback is likewise created once and reused for every later download.
        if (svgaDownloader == null) {
            svgaDownloader = FileDownloadCallback(object : FileDownloadCallback.FileDownloadListener {
                override fun onResult(file: File?, isCancel: Boolean) {
                    AppLogger.logInfo(TAG, "svga callback")
                    // The tag is cleared once the download reports back, so destroy does not
                    // cancel a request that has already finished.
                    svgaDownloadTag = ""
                    if (file == null || this@MuaUserHomeFloatingScreenView.hadDestroy) {
                        return
                    }

                    playFile(file)
                }
            })
        }

        AppLogger.logInfo(TAG, "svga getSvga2-$floatingScreenUrl")
        // The tag joins the URL and this view's hash code, and destroy() cancels the request
        // through it.
        svgaDownloadTag = floatingScreenUrl + this@MuaUserHomeFloatingScreenView.hashCode()
        FileCacheUtil.downloadToCache(
            floatingScreenUrl,
            FileCacheUtil.toFileName(floatingScreenUrl),
            svgaDownloadTag,
            svgaDownloader
        )
    }

    private fun playFile(file: File) {
        // A file that is missing on disk when the callback fires is ignored without any log.
        if (file.exists()) {
            when {
                isSvgaUrl() -> {
                    val parser =
                        SVGAParser(ApplicationUtil.getInstance())
                    val fileInputStream = FileInputStream(file)
                    val fileName = FileCacheUtil.toFileName(floatingScreenUrl)
                    // The parser reports through svgaPlayer, whose onComplete plays the parsed
                    // item on the SVGA view unless the view was destroyed.
                    parser.parse(fileInputStream, fileName, svgaPlayer, true)
                }

                isMp4Url() -> {
                    floatingScreenMp4View?.startPlay(file)
                }
            }
        }
    }

    override fun destroy() {
        // Repeat calls return here, so the cancelling and stopping run only once.
        if (hadDestroy) {
            return
        }
        hadDestroy = true

        // An empty tag means the download callback has already fired, so there is no pending
        // request left to cancel.
        if (!svgaDownloadTag.isNullOrEmpty()) {
            MuaHttpClient.getInstance().cancelRequests(svgaDownloadTag)
        }
        if (svgaDownloader != null) {
            svgaDownloader?.run()
        }
        svgaDownloader = null

        svgaPlayer?.run()
        svgaPlayer = null
        stopPlaying()
    }
}
