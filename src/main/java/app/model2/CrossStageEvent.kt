package app.model2

/**
 * Posted when the room's cross-room switch has been toggled: its new state and the main room's title.
 */
class CrossStageEvent {
    @JvmField
    var crossRoomMicSwitch: Int = 0

    @JvmField
    var roomTitle: String = ""
}
