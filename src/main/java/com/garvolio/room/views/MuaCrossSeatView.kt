/*
 * Shows one seat: its number, plus the bound room's title and avatar, or placeholder text and
 * image when no room is bound. updateWave makes the avatar background blink while volume events
 * keep coming. It starts a main-thread runnable that swaps two backgrounds every 500 ms, and it
 * reschedules a reset to 1500 ms ahead. The waving flag is shared: the reset, detach and the
 * runnable's own checks clear it, and the runnable stops on the first tick where it reads false.
 * bindMic has an effect only while the view is attached.
 */
package com.garvolio.room.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R

/**
 * Single cross-room seat view.
 * Displays: seat number, room avatar thumbnail, room name, sound wave effect.
 */
class MuaCrossSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = "MuaCrossSeatView"

    private var numberText: TextView? = null
    private var avatarView: RoundedImageView? = null
    private var nameText: TextView? = null
    private var seatLayout: ConstraintLayout? = null

    private var mic: MuaCrossMic? = null
    private var waving = false
    /**
     * Chooses the background for the next tick. It is set to false at each start, so the first
     * tick paints the sound background.
     */
    private var waveHighlight = false

    private val handler = Handler(Looper.getMainLooper())

    private val resetBackgroundTask = Runnable { resetAvatarBackground() }

    private val waveRunnable = object : Runnable {
        override fun run() {
            // Checked on every tick. Clearing waving here lets a later updateWave start the blink
            // again, rather than treating it as already running.
            if (!waving || !isAttachedToWindow || visibility == View.INVISIBLE) {
                waving = false
                return
            }
            // The background alternates between sound and no-sound, changing every 500 ms.
            val resId = if (waveHighlight) {
                R.drawable.mua_bg_no_sound_cross_room
            } else {
                R.drawable.mua_bg_sound_cross_room
            }
            waveHighlight = !waveHighlight
            avatarView?.setBackgroundResource(resId)
            handler.postDelayed(this, 500L)
        }
    }

    init {
        inflate(context, R.layout.mua_cross_seat_view, this)
        bindViews()
        initLayoutClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any pending tick and reset. Waving is also cleared so that an updateWave after
        // reattaching starts a fresh blink.
        handler.removeCallbacksAndMessages(null)
        waving = false
    }

    private fun initLayoutClick() {
        seatLayout?.setDebouncedClickListener {}
    }

    private fun bindViews() {
        seatLayout = findViewById(R.id.cl_cross_seat)
        numberText = findViewById(R.id.mic_cross_room_holder_no)
        avatarView = findViewById(R.id.riv_cross_room_holder_icon)
        nameText = findViewById(R.id.tv_cross_room_holder_name)
    }

    fun setSeatNumber(number: Int) {
        numberText?.text = number.toString()
    }

    fun bindMic(mic: MuaCrossMic?) {
        // Calls made while detached are dropped entirely, including the stored mic, so the seat
        // keeps its previous state, which starts out null.
        if (isAttachedToWindow) {
            LogUtil.logInfo(logTag, "updateData: $mic")
            this.mic = mic

            if (mic != null) {
                nameText?.text = mic.roomTitle ?: ""
                GlideImageLoader.displayUrlPlain(context, mic.roomImg ?: "", avatarView)
            } else {
                nameText?.text = context.getString(com.garvolio.resource.R.string.cross_seat_name_desc)
                GlideImageLoader.displayResource(context, R.drawable.mua_cross_room_seat, avatarView)
                avatarView?.setBackgroundResource(R.drawable.mua_bg_no_sound_cross_room)
            }
        }
    }

    fun updateWave() {
        if (!isAttachedToWindow || visibility == View.INVISIBLE) return

        LogUtil.logInfo(logTag, "updateWave: $waving")

        // With no mic bound the seat never blinks.
        if (mic != null) {
            if (!waving) {
                // Removing any stale tick before posting keeps two runnables from toggling at
                // once.
                handler.removeCallbacks(waveRunnable)
                waving = true
                waveHighlight = false
                handler.post(waveRunnable)
            }
            // Each event pushes the reset 1500 ms further out. For example, events at 0 ms and
            // 1000 ms end the blink at 2500 ms.
            handler.removeCallbacks(resetBackgroundTask)
            handler.postDelayed(resetBackgroundTask, 1500L)
        } else {
            if (waving) {
                waving = false
                avatarView?.setBackgroundResource(R.drawable.mua_bg_no_sound_cross_room)
            }
        }
    }

    private fun resetAvatarBackground() {
        // Sets no-sound at once. The runnable that is still posted sees waving false on its next
        // tick and stops without drawing.
        waving = false
        avatarView?.setBackgroundResource(R.drawable.mua_bg_no_sound_cross_room)
    }
}
