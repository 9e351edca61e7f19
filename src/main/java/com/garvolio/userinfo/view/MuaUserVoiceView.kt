/*
 * A FrameLayout that plays one user voice clip from a URL when tapped, counts down the remaining
 * seconds while it plays, and hides itself when the clip data is invalid or the user's status is
 * abnormal. The fields isPlaying, voiceUrl and duration drive the icon, the duration text and
 * playInRoom, which mutes remote room audio while a clip plays. Call setVoiceData before
 * updateView or updateViewByStatus, and set statusEntity first so that it counts toward
 * visibility. Each stop path (tap, hiding, playback end, detach) clears isPlaying before calling
 * playInRoom, so room audio is unmuted again.
 */
package com.garvolio.userinfo.view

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
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.roomcommon.R
import com.garvolio.usercenter.model.MuaUserStatusEntity

/**
 * 用户语音控件，支持播放/停止、时长显示及可见性切换
 */
class MuaUserVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = "MuaUserVoiceView"
    private var voiceLayout: ConstraintLayout? = null
    private var durationText: TextView? = null
    private var voiceIcon: ImageView? = null
    private var voicePlayer: ZegoVoicePlayer? = null
    /**
     * Set by this view, not read back from the player. It must be updated before playInRoom,
     * because that method passes it straight to the mute call.
     */
    private var isPlaying = false
    private var voiceUrl: String? = null
    /**
     * Shown with an "s" suffix; playback progress is subtracted from it for the countdown.
     */
    private var duration = 0
    /**
     * A null entity is treated like a normal status by both update methods.
     */
    var statusEntity: MuaUserStatusEntity? = null

    init {
        // Inflation must come first, because initViews looks up the inflated children and
        // bindClickListener needs voiceLayout.
        View.inflate(context, com.garvolio.userinfo.R.layout.mua_view_user_voice, this)
        initViews()
        bindClickListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.logInfo(logTag, "onDetachedFromWindow: Stopping voice operations")
        // releasePlayer stops playback only when the player reports that it is playing; isPlaying
        // is then cleared so that playInRoom unmutes room audio.
        releasePlayer()
        isPlaying = false
        playInRoom()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtil.logInfo(logTag, "onVisibilityChanged: visibility=$visibility, isStartPlay=$isPlaying, mVoiceUrl=$voiceUrl, duration=$duration")

        // Only hiding has an effect: an active clip is stopped, the icon and full duration are
        // restored, and room audio is unmuted. Becoming visible changes nothing.
        if (visibility != View.VISIBLE) {
            LogUtil.logInfo(logTag, "onVisibilityChanged: Starting voice playback")
            if (!voiceUrl.isNullOrEmpty() && duration > 0 && isPlaying) {
                LogUtil.logInfo(logTag, "onVisibilityChanged: stop voice playback")
                isPlaying = false
                voicePlayer?.stopAndDestroyPlayer()
                voiceIcon?.setImageResource(R.drawable.mua_icon_record_listener)
                updateDurationText()
                playInRoom()
            }
        }
    }

    fun setVoiceData(url: String?, time: Long) {
        LogUtil.logInfo(logTag, "setVoiceData: url=$url, time=$time")
        voiceUrl = url
        // toInt keeps only the low 32 bits, so a Long above Int.MAX_VALUE can become zero or
        // negative, and updateView then hides the view.
        duration = time.toInt()

        // Invalid data only hides the view. Valid data does not show it; visibility is left to
        // updateView.
        if (url.isNullOrEmpty() || time <= 0) {
            LogUtil.logErrorTagged(logTag, "setVoiceData: Invalid voice data")
            setGone(this)
        }
    }

    fun updateView() {
        if (voiceUrl.isNullOrEmpty() || duration <= 0) {
            LogUtil.logErrorTagged(logTag, "updateView: Voice data is not set")
            setGone(this)
            return
        }
            // A status that is neither normal nor abnormal leaves the current visibility
            // unchanged.
            if (statusEntity == null || statusEntity?.isNormalStatus() == true) {
                makeVisible(this)
            } else if (statusEntity?.isUnNormalStatus() == true) {
                LogUtil.logErrorTagged(logTag, "updateView: inBlack")
                setGone(this)
            }


        // Resets the text to the full duration, unlike updateViewByStatus.
        updateDurationText()
    }

    /**
     * Same visibility rules as updateView, but the duration text is left as it is, so a running
     * countdown is not overwritten.
     */
    fun updateViewByStatus(){
        if (voiceUrl.isNullOrEmpty() || duration <= 0) {
            LogUtil.logErrorTagged(logTag, "updateViewByStatus: Voice data is not set")
            setGone(this)
            return
        }
        if (statusEntity == null || statusEntity?.isNormalStatus() == true) {
            makeVisible(this)
        } else if (statusEntity?.isUnNormalStatus() == true) {
            LogUtil.logErrorTagged(logTag, "updateViewByStatus: inBlack")
            setGone(this)
        }
    }

    private fun initViews() {
        voiceLayout = findViewById(com.garvolio.userinfo.R.id.viewUserVoice)
        durationText = findViewById(com.garvolio.userinfo.R.id.tvVoice)
        voiceIcon = findViewById(com.garvolio.userinfo.R.id.ivVoice)
        // One player per view, reused for every tap. Its listener writes back into this view's
        // state.
        voicePlayer = ZegoVoicePlayer().apply {
            setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
                override fun onPlayEnded() {
                    LogUtil.logInfo(logTag, "onEnd: Voice playback ended")
                    this@MuaUserVoiceView.isPlaying = false
                    updateDurationText()
                    // Called after isPlaying is cleared, so remote room audio is unmuted when the
                    // clip finishes.
                    playInRoom()
                    voiceIcon?.setImageResource(R.drawable.mua_icon_record_listener)
                }

                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    LogUtil.logDebug(logTag, "onProgress: Voice playback progress = $progress")
                    // For example, with duration 15 and progress 4 the text reads "11s".
                    durationText?.text = "${this@MuaUserVoiceView.duration - progress}s"
                }
            })
        }
    }

    private fun bindClickListener() {
        voiceLayout?.setOnClickListener {
            // Taps are ignored until setVoiceData has stored a non-empty URL and a positive
            // duration.
            if (!voiceUrl.isNullOrEmpty() && duration > 0) {
                togglePlay()
            } else {
                LogUtil.logErrorTagged(logTag, "initListener: Voice data is not set")
            }
        }
    }

    private fun togglePlay() {
        LogUtil.logInfo(logTag, "startPlay: isStartPlay=$isPlaying, mVoiceUrl=$voiceUrl, duration=$duration")
        if (isPlaying) {
            isPlaying = false
            voicePlayer?.stopAndDestroyPlayer()
            voiceIcon?.setImageResource(R.drawable.mua_icon_record_listener)
            updateDurationText()
        } else {
            isPlaying = true
            voicePlayer?.play(voiceUrl)
            voiceIcon?.setImageResource(R.drawable.mua_icon_record_listener_stop)
        }
        // Runs after either branch, so the room mute follows the new isPlaying value.
        playInRoom()
    }

    private fun updateDurationText() {
        durationText?.text = "${duration}s"
    }

    private fun playInRoom() {
        // Acts only when currentRoomId is positive and isRoomAudioMuted is false. Remote stream audio is
        // muted while playing and unmuted otherwise.
        if (RoomEventConfig.currentRoomId > 0 && !RoomEventConfig.isRoomAudioMuted) {
            LogUtil.logInfo(logTag, "inRoomPlay: Room is active, playing voice with remote audio muted")
            ZegoEngineManager.instance.muteAllPlayStreamAudio(isPlaying)
        } else {
            LogUtil.logInfo(logTag, "inRoomPlay: Room is not active or remote audio is not muted")
        }
    }

    private fun releasePlayer() {
        if (voicePlayer?.isPlaying() == true) {
            // Casts context to FragmentActivity, so this throws if the view is hosted under any
            // other context. The shared SoundPlayer is stopped as well as this view's own player.
            SoundPlayer.getInstance((context as FragmentActivity).application)?.stop()
            voicePlayer?.stopAndDestroyPlayer()
        }
    }
}
