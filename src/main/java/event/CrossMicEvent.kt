package event

import com.garvolio.crossroom.bean.MuaCrossMic

/**
 * Posted when a cross-room mic invitation has been accepted.
 */
class CrossMicEvent {
    @JvmField
    var mic: MuaCrossMic? = null
}
