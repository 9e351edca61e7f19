/*
 * Receives SVGA parse results and, by playMode, either shows them on the held image view or
 * forwards them to the listener. Modes 1 and 2 apply the result only while the view's
 * item_svga_url tag still equals url, so a view since bound to another url ignores it. Mode 3
 * always applies it, and other modes forward to completionListener. run() drops both references,
 * after which the safe calls make every callback do nothing.
 */
package com.garvolio.views.svga

import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import ui.Task

class SvgaParseCompletion(
    var completionListener: SvgaLoadListener?
) : SVGAParser.ParseCompletion, Task {

    interface SvgaLoadListener{
        fun onError()
        fun onComplete(videoItem: SVGAVideoEntity)
    }

    private val tag = "MuaSVGAParserParseCompletion"
    var imageView: SVGAImageView? = null
    var playMode = 0

    // expected tag of the image view, and the frame to start from when playing once
    var url: String? = null
    var startFrame = 0

    constructor(
        imageView: SVGAImageView?,
        playMode: Int
    ) : this(null) {
        this.imageView = imageView
        this.playMode = playMode
    }

    /**
     * playMode stays 0, so results reach the listener instead of the view.
     */
    constructor(
        imageView: SVGAImageView?,
        listener: SvgaLoadListener?
    ) : this(listener) {
        this.imageView = imageView
    }

    constructor(
        imageView: SVGAImageView?,
        playMode: Int,
        url: String?,
        startFrame: Int
    ) : this(null) {
        this.imageView = imageView
        this.playMode = playMode
        this.url = url
        this.startFrame = startFrame
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        when(playMode){
            // play from startFrame, or from the first frame when it is out of range
            1 -> {
                // Exceptions from the view are logged and swallowed; mode 3 has no such guard.
                try {
                    if (imageView?.getTag(R.id.item_svga_url) == url){
                        imageView?.setVideoItem(videoItem)
                        // Example: with 30 frames, startFrame 29 is used, while 30 or -1 restarts
                        // at 0.
                        if (startFrame > -1 && startFrame < videoItem.frames){
                            imageView?.stepToFrame(startFrame,true)
                        }else{
                            imageView?.stepToFrame(0,true)
                        }
                    }
                }catch (e: Exception){
                    AppLogger.logErrorTagged(tag,e.message)
                }
            }

            // show the last frame without playing
            2 -> {
                try {
                    if (imageView?.getTag(R.id.item_svga_url) == url){
                        imageView?.setVideoItem(videoItem)
                        imageView?.stepToFrame(videoItem.frames-1,false)
                    }
                }catch (e: Exception){
                    AppLogger.logErrorTagged(tag,e.message)
                }
            }

            // play from the first frame
            3 -> {
                imageView?.setVideoItem(videoItem)
                imageView?.stepToFrame(0,true)
            }

            else -> {
                completionListener?.onComplete(videoItem)
            }
        }
    }

    /**
     * Errors go only to the listener, so with the playMode constructors, which set none, they are
     * dropped.
     */
    override fun onError() {
        completionListener?.onError()
    }

    override fun run() {
        completionListener = null
        imageView = null
    }
}
