package event

/**
 * Posted when the small room window starts being dragged.
 */
class RoomMoveEvent {
    @JvmField
    var roomId: Long? = null
}
