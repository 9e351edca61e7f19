/*
 * Loads SVGA animations into an SVGAImageView from a URL, an asset, a file or an already decoded
 * entity, and either plays them or holds one frame. Loaders create a fresh SVGAParser on the
 * application context and apply the decoded entity in its completion callback. Before decoding,
 * URL loaders store the requested URL on the view under R.id.item_svga_url and compare it again in
 * the callback. If a later call has tagged the same view with another URL, the older result is
 * dropped. When the view also implements Running, its isRunning flag is cleared before decoding or
 * showing a still frame, and set once playback starts.
 */
package com.garvolio.framework.utils

import com.garvolio.framework.R
import ui.Running
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import java.net.URL

object SVGAUtil {
    private val TAG = "SVGAUtil"

    @JvmStatic
    fun playVideoItem(videoItem: SVGAVideoEntity?, svgaImageView: SVGAImageView, dynamicEntity: SVGADynamicEntity?, frame: Int = 0) {
        if (videoItem != null) {
            try {
                svgaImageView.setVideoItem(videoItem, dynamicEntity)
                if (svgaImageView is Running) {
                    (svgaImageView as Running).isRunning = true
                }
                if (frame > -1 && frame < videoItem.frames) {
                    svgaImageView.stepToFrame(frame, true)
                } else {
                    svgaImageView.stepToFrame(0, true)
                }
            } catch (e: Exception) {
                // Reporting has its own try, so a failure while logging is itself only printed and
                // logged.
                try {
                    e.printStackTrace()
                    AppLogger.logErrorTagged(TAG, "play1 error:" + e.message)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    AppLogger.logErrorTagged(TAG, "play2 error:" + ex.message)
                }
            }
        }
    }

    /**
     * Same as loadUrl with no dynamic entity, so the animation plays without replaced content.
     */
    @JvmStatic
    fun loadUrlAtFrame(url: String?, svgaImageView: SVGAImageView, frame: Int = 0) {
        loadUrl(url, svgaImageView, null, frame)
    }

    /**
     * 最后一帧
     */
    @JvmStatic
    fun showLastFrame(svgaVideoEntity: SVGAVideoEntity?, svgaImageView: SVGAImageView) {
        if (svgaVideoEntity == null) {
            return
        }
        // Steps to frames - 1 with play set to false, leaving the view still on its last frame.
        // The Running flag is cleared because nothing plays.
        try {
            if (svgaImageView is Running) {
                (svgaImageView as Running).isRunning = false
            }
            svgaImageView.setVideoItem(svgaVideoEntity)
            svgaImageView.stepToFrame(svgaVideoEntity.frames - 1, false)
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    @JvmStatic
    fun loadUrlFromStart(url: String?, svgaImageView: SVGAImageView) {
        loadUrlAtFrame(url, svgaImageView, 0)
    }

    /**
     * 加载网络地址，在最后一帧停留
     */
    @JvmStatic
    fun loadUrlShowLastFrame(url: String?, svgaImageView: SVGAImageView) {
        // Tags the view before decoding so the callback can tell whether this is still the latest
        // request. Unlike loadUrl, it skips the scheme check and leaves the Running flag
        // untouched.
        try {
            svgaImageView.setTag(R.id.item_svga_url, url)
            val parser = SVGAParser(ApplicationUtil.instance)
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    try {
                        // A different tag means another URL load started on this view after this
                        // one, so this result is discarded.
                        if (svgaImageView.getTag(R.id.item_svga_url) != url) {
                            return
                        }
                        svgaImageView.setVideoItem(videoItem)
                        svgaImageView.stepToFrame(videoItem.frames - 1, false)
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }

                override fun onError() {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadUrl(url: String?, svgaImageView: SVGAImageView, dynamicEntity: SVGADynamicEntity?, frame: Int = 0) {
        try {
            // URLs rejected by StringUtils.isHttpUrl return before the tag changes, so an earlier
            // pending load on this view is not cancelled by them.
            if (!StringUtils.isHttpUrl(url)) return
            svgaImageView.setTag(R.id.item_svga_url, url)
            // The flag stays false while decoding and becomes true only after the new entity is
            // set in onComplete.
            if (svgaImageView is Running) {
                (svgaImageView as Running).isRunning = false
            }
            val parser = SVGAParser(ApplicationUtil.instance)
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    try {
                        if (svgaImageView.getTag(R.id.item_svga_url) != url) {
                            return
                        }
                        svgaImageView.setVideoItem(videoItem, dynamicEntity)
                        if (svgaImageView is Running) {
                            (svgaImageView as Running).isRunning = true
                        }
                        // Same frame fallback as playVideoItem: an out-of-range frame starts from
                        // 0.
                        if (frame > -1 && frame < videoItem.frames) {
                            svgaImageView.stepToFrame(frame, true)
                        } else {
                            svgaImageView.stepToFrame(0, true)
                        }
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, "onComplete Exception play url: " + url + ", exception:" + e.message)
                    }
                }

                override fun onError() {
                    AppLogger.logErrorTagged(TAG, "onError play url: " + url)
                }
            })
        } catch (e: Exception) {
            // Catches failures in starting the decode, such as a URL that URL(...) cannot parse.
            AppLogger.logErrorTagged(TAG, "Exception play url: " + url + ", exception:" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Decodes a bundled asset by name and plays it from frame 0. No URL tag is set or checked, so
     * the result is applied whenever decoding finishes.
     */
    @JvmStatic
    fun loadAsset(name: String, svgaImageView: SVGAImageView) {
        try {
            if (svgaImageView is Running) {
                (svgaImageView as Running).isRunning = false
            }
            val parser = SVGAParser(ApplicationUtil.instance)
            parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaImageView.setVideoItem(videoItem)
                    if (svgaImageView is Running) {
                        (svgaImageView as Running).isRunning = true
                    }
                    svgaImageView.stepToFrame(0, true)
                }

                override fun onError() {
                    AppLogger.logError("onerror")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Like loadUrl but without the scheme check or dynamic entity. It starts playback with
     * startAnimation instead of stepping to a chosen frame.
     */
    @JvmStatic
    fun loadUrlAndPlay(url: String?, svgaImageView: SVGAImageView) {
        try {
            svgaImageView.setTag(R.id.item_svga_url, url)
            if (svgaImageView is Running) {
                (svgaImageView as Running).isRunning = false
            }
            val parser = SVGAParser(ApplicationUtil.instance)
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    try {
                        if (svgaImageView.getTag(R.id.item_svga_url) != url) {
                            return
                        }
                        svgaImageView.setVideoItem(videoItem)
                        if (svgaImageView is Running) {
                            (svgaImageView as Running).isRunning = true
                        }
                        svgaImageView.startAnimation()
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }

                override fun onError() {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadFile(file: File?, svgaImageView: SVGAImageView) {
        try {
            if (svgaImageView is Running) {
                (svgaImageView as Running).isRunning = false
            }
            val parser = SVGAParser(ApplicationUtil.instance)
            // Opening the stream throws for a null or missing file, and the outer catch handles
            // it. The trailing true lets the parser close the stream once decoding ends.
            parser.decodeFromInputStream(FileInputStream(file), "", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    try {
                        svgaImageView.setVideoItem(videoItem)
                        if (svgaImageView is Running) {
                            (svgaImageView as Running).isRunning = true
                        }
                        svgaImageView.startAnimation()
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }

                override fun onError() {}
            }, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
