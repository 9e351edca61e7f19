package app.model2

/**
 * Posted when a group chat has been read, so its unread count is cleared.
 */
class ClearGroupUnreadEvent {
    @JvmField
    var groupId: Long = 0
}
