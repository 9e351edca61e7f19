package roomevent

import com.garvolio.crossroom.bean.MuaCrossRoomMicStatusChangeMsg

/**
 * Posted on EventBus when an onCrossRoomMicStatusChangeMsg command arrives, carrying its message,
 * so the cross-room link lists reload.
 */
class CrossRoomMicStatusChangeEvent {
    var msg: MuaCrossRoomMicStatusChangeMsg? = null
}
