/*
 * Shows a voice clip chip with a play or pause icon and a seconds label, meant for a RecyclerView
 * row. Each bind stores the clip id, url, duration, row position and adapter, and a tap hands
 * these to VoicePlaybackManager.play. The bind payload picks the update: "START" or "STOP" set the
 * icon directly, an Int changes only the label, and anything else reads the current state from
 * VoicePlaybackManager.isPlaying.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.userinfo.R
import com.garvolio.userinfo.utils.VoicePlaybackManager

class MuaOnlineUserVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These defaults hold only until the first bind, and position -1 marks a view that has not
     * been bound.
     */
    private var duration: Int = 0
    private var voiceId: String = ""
    private var position: Int = -1
    private var url: String = ""
    private var adapter: RecyclerView.Adapter<*>? = null

    private val timeText: TextView
    private val voiceIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.mua_view_online_user_voice, this)
        timeText = findViewById(R.id.tvVoice)
        voiceIcon = findViewById(R.id.ivVoice)

        // A tap before any bind does nothing because adapter is still null. After rebinding, a tap
        // uses the latest stored values, so a recycled view plays its new clip.
        findViewById<View>(R.id.viewUserVoice).setOnClickListener {
            adapter?.let {
                VoicePlaybackManager.play(voiceId, url, duration, position, it)
            }
        }
    }

    fun bind(
        voiceId: String,
        url: String,
        duration: Int,
        position: Int,
        adapter: RecyclerView.Adapter<*>,
        payload: Any?,
        isBoy: Boolean = false
    ) {
        this.voiceId = voiceId
        this.url = url
        this.duration = duration
        this.position = position
        this.adapter = adapter

        when {
            // The payload is Any?, so this is an equality check against the string and does not
            // need a cast.
            payload == "START" -> {
                voiceIcon.setImageResource(
                    if (isBoy) R.drawable.mua_online_voice_pause_boy
                    else R.drawable.mua_online_voice_pause_girl
                )
                timeText.text = "${duration}s"
            }
            payload == "STOP" -> {
                voiceIcon.setImageResource(
                    if (isBoy) R.drawable.mua_online_voice_start_boy
                    else R.drawable.mua_online_voice_start_girl
                )
                timeText.text = "${duration}s"
            }
            payload is Int -> {
                // Example: payload 7 sets the label to "7s" and leaves the icon as it was, so
                // progress updates do not reset the icon.
                timeText.text = "${payload}s"
            }
            else -> {
                // A full bind, with a null or unknown payload, asks the manager for the current
                // state, so a recycled row shows the right icon.
                val playing = VoicePlaybackManager.isPlaying(voiceId)
                if (isBoy) {
                    voiceIcon.setImageResource(
                        if (playing) R.drawable.mua_online_voice_pause_boy
                        else R.drawable.mua_online_voice_start_boy
                    )
                } else {
                    voiceIcon.setImageResource(
                        if (playing) R.drawable.mua_online_voice_pause_girl
                        else R.drawable.mua_online_voice_start_girl
                    )
                }
                timeText.text = "${duration}s"
            }
        }
    }
}
