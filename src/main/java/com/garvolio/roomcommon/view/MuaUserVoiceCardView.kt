/*
 * A card that plays a recorded voice clip on tap through ZegoVoicePlayer. While playing, it counts
 * down the remaining seconds and shows an SVGA wave animation in place of the static icon.
 * setVoiceData stores the URL and duration, and a click toggles startPlay. The player's onProgress
 * callback updates the countdown and starts the wave, and onPlayEnded restores the idle look.
 * isStartPlay is shared state read by inRoomPlay, so each path that changes playback sets it
 * before calling inRoomPlay. This lets room streams be muted or unmuted to match. Hiding or
 * detaching the card stops playback.
 */
package com.garvolio.roomcommon.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.audio.SoundPlayer
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.view.isVisible
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.roomcommon.R
import com.opensource.svgaplayer.SVGAImageView

class MuaUserVoiceCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var voiceContentLayout: ConstraintLayout? = null
    private var voiceContentView: ImageView? = null
    private var durationView: TextView? = null
    private var waveView: SVGAImageView? = null
    private var voiceIconView: ImageView? = null

    private val tag = "MuaUserVoiceCardView"

    private var voiceUrl: String? = null
    /**
     * Holds whole seconds, taken from the Long passed to setVoiceData. The countdown shows
     * duration minus progress; for example, duration 10 and progress 3 show "7s".
     */
    private var duration: Int = 0

    /**
     * Used as the click toggle state, and passed directly to muteAllPlayStreamAudio.
     */
    private var isStartPlay: Boolean = false

    private var voicePlayer: ZegoVoicePlayer? = null

    init {
        View.inflate(context, R.layout.mua_view_user_card_voice, this)

        initViews()
        initListener()
    }

    private fun initViews() {
        voiceContentLayout = findViewById(R.id.layoutVoiceContent)
        voiceContentView = findViewById(R.id.iv_voice_content)
        durationView = findViewById(R.id.durationTv)
        voiceIconView = findViewById(R.id.ivVoice)
        waveView = findViewById(R.id.siv_voice)

        // One player is created per card. Its listener callbacks are the only place the countdown
        // and wave are updated during playback.
        voicePlayer = ZegoVoicePlayer().apply {
            setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
                override fun onPlayEnded() {
                    AppLogger.logInfo(tag, "onEnd: Voice playback ended")
                    // isStartPlay is cleared before inRoomPlay runs, so an active room gets its
                    // play streams unmuted when the clip ends.
                    resetView()
                    isStartPlay = false
                    refreshDuration()
                    inRoomPlay()
                    voiceContentView?.setImageResource(R.drawable.mua_icon_record_listener)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    AppLogger.logDebug(tag, "onProgress: Voice playback progress = $progress")
                    // The wave is loaded on the first progress tick while it is hidden, not on
                    // every tick. resetView hides it again, so the next playback loads it once
                    // more.
                    if (waveView?.isVisible() == false) {
                        showWaveAnimation()
                    }
                    durationView?.text = "${duration - progress}s"
                }
            })
        }
    }

    private fun showWaveAnimation() {
        waveView?.run {
            makeVisible()
            SVGAUtil.loadAsset("mua_record_play_wave.svga", this)
        }
        voiceIconView.setGone()
    }

    private fun resetView() {
        voiceIconView.makeVisible()
        waveView?.setGone()
        waveView?.stopAnimation(true)
    }

    private fun initListener() {
        voiceContentLayout?.setOnClickListener {
            // This is the same validity rule that setVoiceData applies: a tap is ignored when
            // there is no URL or the duration is not positive.
            if (voiceUrl.isNullOrEmpty() || duration <= 0) {
                AppLogger.logError(tag, "initListener: Voice data is not set")
                return@setOnClickListener
            }
            startPlay()
        }
    }

    // While a room session is active, room stream audio follows the card's playing state.
    private fun inRoomPlay() {
        // Acts only when currentRoomId is positive and isRoomAudioMuted is false. It mutes all room play
        // streams while this card plays and unmutes them once it stops.
        val canPlayInRoom = RoomEventConfig.currentRoomId > 0 && !RoomEventConfig.isRoomAudioMuted
        if (canPlayInRoom) {
            AppLogger.logInfo(tag, "inRoomPlay: Room is active, playing voice with remote audio muted")
            ZegoEngineManager.instance.muteAllPlayStreamAudio(isStartPlay)
        } else {
            AppLogger.logInfo(tag, "inRoomPlay: Room is not active or remote audio is not muted")
        }
    }

    private fun startPlay() {
        AppLogger.logInfo(tag, "startPlay: isStartPlay=$isStartPlay, mVoiceUrl=$voiceUrl, duration=$duration")
        // A tap while playing stops and destroys the player, then restores the idle icon, the
        // full-duration text and the static voice icon. A tap while idle starts the URL and
        // switches to the stop icon.
        if (isStartPlay) {
            isStartPlay = false
            voicePlayer?.stopAndDestroyPlayer()
            voiceContentView?.setImageResource(R.drawable.mua_icon_record_listener)
            refreshDuration()
            resetView()
        } else {
            isStartPlay = true
            voicePlayer?.play(voiceUrl)
            voiceContentView?.setImageResource(R.drawable.mua_icon_record_listener_stop)
        }
        // Runs after isStartPlay is updated on both branches, so room audio is muted on start and
        // unmuted on stop.
        inRoomPlay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.logInfo(tag, "onDetachedFromWindow: Stopping voice operations")
        // The listener is cleared before stopping, so player callbacks stop reaching this view
        // once it has left the window.
        voicePlayer?.clearListener()
        stopRoomPlayer()
        resetView()
        isStartPlay = false
        // With isStartPlay now false, an active room has its streams unmuted on detach even if
        // this card was not playing.
        inRoomPlay()
    }

    private fun stopRoomPlayer() {
        voicePlayer?.let {
            val isPlaying = voicePlayer?.isPlaying()
            isPlaying?.let {
                if (isPlaying) {
                    // Acts only when the player reports it is playing. It also stops the app-level
                    // SoundPlayer, which requires the view's context to be a FragmentActivity.
                    val soundPlayer = SoundPlayer.getInstance((context as FragmentActivity).application)
                    soundPlayer?.stop()
                    voicePlayer?.stopAndDestroyPlayer()
                }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        AppLogger.logInfo(tag, "onVisibilityChanged: visibility=$visibility, isStartPlay=$isStartPlay, mVoiceUrl=$voiceUrl, duration=$duration")

        // Any non-VISIBLE change stops playback; changedView may be this card or one of its
        // ancestors.
        if (visibility != View.VISIBLE) {
            AppLogger.logInfo(tag, "onVisibilityChanged: Starting voice playback")

            // With invalid data nothing is playing, so the method returns without touching any
            // state.
            if (voiceUrl.isNullOrEmpty() || duration <= 0) {
                return
            }

            if (isStartPlay) {
                AppLogger.logInfo(tag, "onVisibilityChanged: stop voice playback")
                isStartPlay = false
                voicePlayer?.stopAndDestroyPlayer()
                voiceContentView?.setImageResource(R.drawable.mua_icon_record_listener)
                refreshDuration()
                resetView()
                inRoomPlay()
            }
        }
    }

    fun setVoiceData(voiceUrl: String?, duration: Long) {
        AppLogger.logInfo(tag, "setVoiceData: url=$voiceUrl, time=$duration")
        this.voiceUrl = voiceUrl
        // toInt keeps whole seconds for the countdown arithmetic in onProgress.
        this.duration = duration.toInt()

        // Invalid data still overwrites the stored fields, and then the whole card is hidden.
        if (voiceUrl.isNullOrEmpty() || duration <= 0) {
            AppLogger.logError(tag, "setVoiceData: Invalid voice data")
            setGone()
            return
        }

        // Shows the full length, for example "15s" for a duration of 15.
        refreshDuration()
    }

    private fun refreshDuration() {
        durationView?.text = "${duration}s"
    }
}
