/*
 * Plays one voice clip at a time through a single lazily built player and reports playback state
 * to the RecyclerView row that started it. play stores the clip id, row position and adapter, then
 * sends a "START" payload to that row. The player listener sends remaining-time payloads while the
 * clip plays and a "STOP" payload when it ends. stop also sends "STOP" to the stored row before
 * clearing that state, and starting or ending playback mutes or unmutes room streams through
 * inRoomPlay.
 */
package com.garvolio.userinfo.utils

import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ZegoVoicePlayer
import com.garvolio.liveconf.protocol.ZegoEngineManager

object VoicePlaybackManager {
    private const val TAG = "MuaVoicePlaybackManager"

    private val player: ZegoVoicePlayer by lazy {
        createPlayer()
    }

    private var currentVoiceId: String? = null
    /**
     * Baseline for the countdown in onProgress: with playingIndex 10 and progress 4 the row
     * receives 6, and any progress past 10 gives 0.
     */
    private var playingIndex = 0
    private var itemPosition: Int = -1
    private var adapter: RecyclerView.Adapter<*>? = null

    /** 停止播放，即使正在播放也立即停止。 */
    fun stop() {
        if (player.isPlaying()) {
            player.stopAndDestroyPlayer()
            inRoomPlay(false)
        }

        sendStopToAdapter()

        currentVoiceId = null
        itemPosition = -1
        adapter = null
    }

    fun play(
        voiceId: String,
        url: String,
        playingIndex: Int,
        position: Int,
        adapter: RecyclerView.Adapter<*>,
    ) {
        // Tapping the clip that is already playing acts as a toggle and only stops it.
        if (voiceId == currentVoiceId && player.isPlaying()) {
            stop()
            return
        }

        // Stopping first sends "STOP" to the previous row while its adapter and position are still
        // stored.
        stop()

        currentVoiceId = voiceId
        itemPosition = position
        this.adapter = adapter
        this.playingIndex = playingIndex

        player.play(url)
        sendStart()

        inRoomPlay(true)
    }

    fun isPlaying(voiceId: String?): Boolean {
        return voiceId != null && voiceId == currentVoiceId && player.isPlaying()
    }

    private fun sendStart() {
        adapter?.notifyItemChanged(itemPosition, "START")
    }

    private fun sendProgress(progress: Int) {
        adapter?.notifyItemChanged(itemPosition, progress)
    }

    private fun sendStopToAdapter() {
        adapter?.notifyItemChanged(itemPosition, "STOP")
    }

    private fun inRoomPlay(isPlaying: Boolean) {
        // Remote stream audio is muted or unmuted only when a room id above zero is set and the
        // room audio is not already muted.
        if (RoomEventConfig.isRoomAudioMuted || RoomEventConfig.currentRoomId <= 0) {
            AppLogger.logInfo(TAG, "inRoomPlay: Room is not active or remote audio is not muted")
            return
        }

        AppLogger.logInfo(TAG, "inRoomPlay: Room is active, playing voice with remote audio muted")
        ZegoEngineManager.instance.muteAllPlayStreamAudio(isPlaying)
    }

    private fun createPlayer(): ZegoVoicePlayer {
        return ZegoVoicePlayer().also { player ->
            player.setOnVoicePlayListener(object : ZegoVoicePlayer.PlayListener() {
                override fun onPlayEnded() {
                    player.stopAndDestroyPlayer()
                    inRoomPlay(false)
                    sendStopToAdapter()
                }

                override fun onProgress(progress: Int) {
                    // Remaining time, never below zero.
                    val remaining = (playingIndex - progress).coerceAtLeast(0)
                    sendProgress(remaining)
                }
            })
        }
    }
}
