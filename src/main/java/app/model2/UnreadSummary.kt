package app.model2

/**
 * Posted with the size of a room's recommendation list: the room (lastMessageId) and the number
 * of rooms (unreadCount).
 */
class UnreadSummary {
    @JvmField
    var lastMessageId: Long? = null

    @JvmField
    var unreadCount: Int = 0
}
