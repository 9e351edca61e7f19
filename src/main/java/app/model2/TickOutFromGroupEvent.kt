package app.model2

/**
 * Posted when a member has been removed from a group chat.
 */
class TickOutFromGroupEvent {
    @JvmField
    var chatRoomId: Long = 0

    @JvmField
    var userId: Long = 0
}
