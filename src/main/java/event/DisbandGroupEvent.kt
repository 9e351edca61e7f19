package event

/**
 * Posted when a group chat has been disbanded.
 */
class DisbandGroupEvent {
    @JvmField
    var chatRoomId: Long = 0
}
