/*
 * Shows up to three cross-room rooms in three seat views, found in the inflated layout and
 * numbered 1 to 3. updateMicList maps list entries onto seats by position. It also stores the list
 * so that updateSoundWave can find a volume event's seat by matching roomId. Volume events are
 * ignored until a list has been stored, and entries after the third are never shown.
 */
package com.garvolio.room.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garvolio.crossroom.bean.MuaCrossMic
import com.garvolio.framework.utils.LogUtil
import com.garvolio.room.R
import com.garvolio.views.entity.MuaVoiceVolumeEntity

/**
 * Cross-room view container.
 * Manages three MuaCrossSeatView seats.
 */
class MuaCrossRoomPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = "MuaCrossRoomPanelView"

    private var seatView1: MuaCrossSeatView? = null
    private var seatView2: MuaCrossSeatView? = null
    private var seatView3: MuaCrossSeatView? = null

    /**
     * Kept by updateMicList and read by updateSoundWave, so an entry's position in this list is
     * also its seat position.
     */
    private var micList: List<MuaCrossMic>? = null

    init {
        inflate(context, R.layout.mua_view_cross_room_panel, this)
        bindSeatViews()
    }

    private fun bindSeatViews() {
        seatView1 = findViewById(R.id.mic_cross_room_holder_1)
        seatView2 = findViewById(R.id.mic_cross_room_holder_2)
        seatView3 = findViewById(R.id.mic_cross_room_holder_3)
        seatView1?.setSeatNumber(1)
        seatView2?.setSeatNumber(2)
        seatView3?.setSeatNumber(3)
    }

    fun updateMicList(list: List<MuaCrossMic>?) {
        this.micList = list

        // A null or empty list puts every seat back to its placeholder. A two-entry list also
        // empties seat 3, because getOrNull(2) gives null.
        if (list.isNullOrEmpty()) {
            seatView1?.bindMic(null)
            seatView2?.bindMic(null)
            seatView3?.bindMic(null)
            return
        }

        LogUtil.logInfo(logTag, "Updating cross room data: $list")

        seatView1?.bindMic(list.getOrNull(0))
        seatView2?.bindMic(list.getOrNull(1))
        seatView3?.bindMic(list.getOrNull(2))
    }

    fun updateSoundWave(voiceVolume: MuaVoiceVolumeEntity) {
        try {
            LogUtil.logDebug(logTag, "Updating sound wave for voiceVolume: $voiceVolume, mCurrentCrossList: $micList")
            // Returns early only when no list is stored. An unmatched roomId gives -1 and, like
            // any index of 3 or more, matches no branch, so no seat animates.
            val index = micList?.indexOfFirst { it.roomId == voiceVolume.roomId } ?: return
            when (index) {
                0 -> seatView1?.updateWave()
                1 -> seatView2?.updateWave()
                2 -> seatView3?.updateWave()
            }
        } catch (e: Throwable) {
            LogUtil.logErrorTagged(logTag, "Error updating sound wave: ${e.message}")
        }
    }
}
