/*
 * Shows one video in a ConstraintLayout by playing it through ExoPlayer onto a TextureView, with a
 * loading spinner, a play button and a seek bar. loadVideo builds the player on first use and
 * prepares the media from videoPath. The player listener reacts to state changes by enabling the
 * seek bar and starting a Handler that reads the position every 50 ms. It reacts to size changes
 * by fitting the texture to the view's aspect ratio. applyScale shrinks the layout and the texture
 * together and fades the bottom controls. isPrepared gates clicks, isParse records a user pause so
 * READY does not restart playback, and isDestroy silences callbacks once destroy has released the
 * player.
 */
package com.garvolio.mediatools.view

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.mediatools.R

class MuaVideoPreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ui.Destroyable {

    private val logTag: String = "MuaVideoPreView"

    /**
     * Delay between seek bar position reads, in milliseconds.
     */
    private val progressIntervalMs: Long = 50

    private var player: SimpleExoPlayer? = null

    private val mLoadingPB: ProgressBar? by lazy { findViewById(R.id.pb_loading) }
    private val mVideoPlayIV: ImageView? by lazy { findViewById(R.id.iv_video_play) }
    private val mVideoSB: SeekBar? by lazy { findViewById(R.id.sb_video) }
    private val mBottomHolderView: View? by lazy { findViewById(R.id.v_bottom_holder) }
    private val mBottomCoverV: View? by lazy { findViewById(R.id.v_bottom_cover) }

    private var textureView: TextureView? = null
    private var httpVideo: Boolean = false

    /**
     * Fitted texture size, computed in onVideoSizeChanged from the video's aspect ratio and the
     * captured view size; 0 until the first size callback.
     */
    var oriVideoHeight = 0
    var oriVideoWidth = 0
    /**
     * View size captured after layout; -1 (or 0 if captured before layout) means not yet known, so
     * captureSize is retried wherever these are <= 0.
     */
    var oriWidth: Int = -1
    var oriHeight: Int = -1

    /**
     * maxScale and beginScale only matter in applyScale's shrinking branch, where their difference
     * is added to curScale to widen the view.
     */
    var maxScale: Float = 1f
    private var progressHandler: Handler? = null
    var beginScale: Float = 0f
    var curScale: Float = 1f
    var curPercent: Float = 0f

    var isTouchingSeekBar: Boolean = false
    var isDestroy: Boolean = false

    /**
     * True after pauseVideo and cleared by playVideo and loadVideo; while set, READY does not
     * auto-play and BUFFERING shows no spinner.
     */
    var isParse: Boolean = false
    var isPrepared: Boolean = false
    var autoPlay: Boolean = true

    var videoPath: String? = null

    private fun initListener() {
        textureView?.setDebouncedClickListener {
            onTextureClick()
        }
        mVideoPlayIV?.setDebouncedClickListener {
            onVideoPlayClick()
        }
        // Stays disabled until READY has set the bar's max to the duration.
        mVideoSB?.isEnabled = false
        mVideoSB?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isTouchingSeekBar = true
                mVideoSB?.thumb = context?.getDrawable(R.drawable.mua_bg_media_tools_seekbar_thumb)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isTouchingSeekBar = false
                mVideoSB?.thumb = context?.getDrawable(R.drawable.mua_bg_media_tools_seekbar_thumb_gone)
                // Seeks only on release, not on every progress change while dragging; the polling
                // handler skips updates while isTouchingSeekBar so it does not pull the thumb
                // back.
                seekToProgress(seekBar?.progress ?: 0)
            }
        })
    }

    private fun onTextureClick() {
        if (isPrepared.not()) {
            return
        }
        pauseVideo()
    }

    private fun onVideoPlayClick() {
        if (isPrepared.not()) {
            return
        }
        playVideo()
    }

    private fun initWidget() {
        clipChildren = false
        textureView = findViewById(R.id.tv_video)
        // Width and height are 0 before the first layout pass, so the capture is posted to run
        // after it.
        post { captureSize() }
    }

    private fun resetProgressTimer() {
        // Clearing pending messages first keeps a single polling chain alive, since each handled
        // message reposts itself.
        progressHandler?.removeCallbacksAndMessages(null)
        progressHandler?.sendEmptyMessageDelayed(0x1, progressIntervalMs)
    }

    private fun captureSize() {
        oriWidth = width
        oriHeight = height
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(context).build()
        player?.repeatMode = Player.REPEAT_MODE_ALL
        player?.setVideoTextureView(textureView)
        player?.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                AppLogger.logInfo(logTag, "onPlaybackStateChanged: playbackState=$playbackState")
                // Callbacks that arrive after destroy must not touch views or the released
                // player.
                if (isDestroy) return
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        mLoadingPB?.visibility = View.GONE
                    }

                    Player.STATE_READY -> {
                        mLoadingPB?.visibility = View.GONE
                        isPrepared = true
                        if (autoPlay && isParse.not()) {
                            player?.play()
                        }
                        // Progress is in milliseconds, so seekToProgress can pass the bar's value
                        // straight to seekTo.
                        mVideoSB?.max = player?.duration?.toInt() ?: 0
                        mVideoSB?.isEnabled = true
                        resetProgressTimer()
                        mVideoSB?.thumb = context?.getDrawable(R.drawable.mua_bg_media_tools_seekbar_thumb_gone)
                    }

                    Player.STATE_ENDED -> {
                        mVideoSB?.progress = mVideoSB?.max ?: 0
                    }

                    Player.STATE_BUFFERING -> {
                        if (isParse.not()) {
                            mLoadingPB?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                textureView?.post {
                    if (oriWidth <= 0) {
                        captureSize()
                    }
                    // 按视频宽高比计算 TextureView 尺寸，避免画面变形
                    if (videoSize.height == 0 || videoSize.width == 0) {
                        return@post
                    }
                    // The view's height/width ratio, compared against the video's own ratio below.
                    val videoRate = 1.0f * oriHeight / oriWidth
                    // A video with a larger height/width ratio than the view fills the
                    // height and gets a proportional width. Otherwise it fills the width: a
                    // 1920x1080 video in a 1080x1920 view becomes 1080 wide and 1080 * 1080 / 1920
                    // = 607 tall.
                    if (1.0f * videoSize.height / videoSize.width > videoRate) {
                        oriVideoHeight = oriHeight
                        // Integer arithmetic truncates, so the fitted size can be a pixel short.
                        oriVideoWidth = videoSize.width * oriVideoHeight / videoSize.height
                    } else {
                        oriVideoWidth = oriWidth
                        oriVideoHeight = videoSize.height * oriVideoWidth / videoSize.width
                    }
                    // Reapplies the current scale so the new fitted size reaches the TextureView
                    // at once.
                    applyScale(curScale, curPercent)
                }
            }
        })
    }

    override fun destroy() {
        isDestroy = true
        progressHandler?.removeCallbacksAndMessages(null)
        // Only a playing player is stopped; release runs in any case, and the nulled fields turn
        // later safe calls into no-ops.
        if (player?.isPlaying == true) {
            player?.stop()
        }
        player?.release()
        progressHandler = null
        player = null
        textureView = null
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying == true
    }

    fun setBottomHolderViewBg(id: Int) {
        val color = context?.getColor(id) ?: return
        mBottomHolderView?.setBackgroundColor(color)
    }

    fun seekToProgress(progress: Int) {
        AppLogger.logInfo(logTag, "seekToPlay: progress=$progress")
        // Remote sources may need to buffer after a seek, so the spinner is shown until READY or
        // IDLE hides it.
        if (httpVideo) {
            mLoadingPB?.visibility = View.VISIBLE
        }
        player?.seekTo(progress.toLong())
    }

    fun playVideo() {
        mVideoPlayIV?.visibility = View.GONE
        AppLogger.logInfo(logTag, "isPrepared=$isPrepared")
        // Unprepared calls only start loading; whether playback then begins depends on autoPlay,
        // through setPlayWhenReady and the READY branch.
        if (isPrepared.not()) {
            //准备数据
            loadVideo()
            return
        }
        player?.play()
        resetProgressTimer()
        mVideoSB?.thumb = context?.getDrawable(R.drawable.mua_bg_media_tools_seekbar_thumb_gone)
        isParse = false
    }

    fun applyScale(scale: Float, percent: Float) {
        AppLogger.logInfo(logTag, "scale=$scale-percent=$percent")
        // Scale is capped at 1; smaller values pass through unchanged.
        this.curScale = if (scale >= 1f) 1f else scale
        this.curPercent = percent
        if (oriWidth <= 0) {
            captureSize()
        }
        val lp = layoutParams
        val txtLp = textureView?.layoutParams
        // When the fitted video is at least as tall as the view, the view and texture scale
        // together by curScale.
        if (oriHeight <= oriVideoHeight) {
            lp.width = (oriWidth * curScale).toInt()
            lp.height = (oriHeight * curScale).toInt()
            txtLp?.width = (oriVideoWidth * (curScale)).toInt()
            txtLp?.height = (oriVideoHeight * (curScale)).toInt()
        } else {
            // Otherwise the view height shrinks first; while it still covers the fitted video
            // height, width and texture keep full size and beginScale records the latest such
            // scale.
            lp.height = (oriHeight * curScale).toInt()
            if (lp.height >= oriVideoHeight) {
                lp.width = oriWidth
                txtLp?.width = oriVideoWidth
                txtLp?.height = oriVideoHeight
                beginScale = curScale
            } else {
                // Once the height drops below the video, width and texture use curScale +
                // (maxScale - beginScale): with maxScale 1 and beginScale 0.6, curScale 0.5 gives
                // a factor of 0.9.
                lp.width = (oriWidth * (curScale + (maxScale - beginScale))).toInt()
                txtLp?.width = (oriVideoWidth * (curScale + (maxScale - beginScale))).toInt()
                txtLp?.height = (oriVideoHeight * (curScale + (maxScale - beginScale))).toInt()
            }
        }
        // percent is multiplied by 100, so 0.005 gives alpha 0.5 and 0.01 gives 0.
        val a = 1 - percent * 100
        mVideoSB?.alpha = a
        mBottomCoverV?.alpha = a
        mBottomHolderView?.alpha = a
        // Reassigning the params makes the TextureView pick up the new size.
        textureView?.layoutParams = txtLp
    }

    fun showBottomCover() {
        mBottomCoverV?.visibility = View.VISIBLE
    }

    fun loadVideo() {
        if (player == null) {
            initPlayer()
        }
        // Checked again after initPlayer; an empty or null path leaves the player built but idle.
        if (player == null || videoPath.isNullOrEmpty()) {
            return
        }
        if (player?.isPlaying == true) {
            player?.stop()
        }
        // Any path starting with "http" counts as remote, https included; such paths go to fromUri
        // as a string, others are parsed to a Uri first.
        httpVideo = videoPath?.startsWith("http") == true
        AppLogger.logInfo(logTag, "videoPath=${Uri.parse(videoPath)}")
        // Cleared so clicks are ignored until READY sets it again.
        isPrepared = false
        if (httpVideo) {
            player?.setMediaItem(MediaItem.fromUri(videoPath ?: ""))
        } else {
            player?.setMediaItem(MediaItem.fromUri(Uri.parse(videoPath)))
        }
        player?.prepare()
        // With autoPlay false the media is only prepared; playback waits for playVideo.
        player?.setPlayWhenReady(autoPlay)
        // Normal speed and pitch, resetting any earlier parameters on the reused player.
        player?.setPlaybackParameters(PlaybackParameters(1f, 1f))
        if (httpVideo) {
            mLoadingPB?.visibility = View.VISIBLE
        }
        // A fresh load discards an earlier user pause so READY may auto-play.
        isParse = false
    }

    fun pauseVideo() {
        player?.pause()
        mLoadingPB?.visibility = View.GONE
        mVideoPlayIV?.visibility = View.VISIBLE
        // Stops the polling chain; playVideo restarts it through resetProgressTimer.
        progressHandler?.removeCallbacksAndMessages(null)
        mVideoSB?.thumb = context?.getDrawable(R.drawable.mua_bg_media_tools_seekbar_thumb)
        // Set last so a later READY, for example after a seek, does not resume playback.
        isParse = true
    }

    init {
        inflate(context, R.layout.mua_view_media_tools_video_preview, this)
        initWidget()
        initListener()
        // The no-argument Handler binds to the looper of the thread building this view, which must
        // be the UI thread for the view updates below.
        progressHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (isTouchingSeekBar || isDestroy) {
                    return
                }
                // Ends the chain while paused so it does not poll idle playback.
                if (player?.isPlaying == false) {
                    return
                }
                // currentPosition is in milliseconds, the same unit as the bar's max set on READY.
                mVideoSB?.progress = player?.currentPosition?.toInt() ?: 0
                sendEmptyMessageDelayed(0x1, progressIntervalMs)
            }
        }
    }

}
