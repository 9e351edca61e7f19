package app.model2

/**
 * Posted when all messages of a group chat have been cleared.
 */
class ClearGroupChatAllMsgSuccessEvent {
    @JvmField
    var groupId: Long = 0
}
