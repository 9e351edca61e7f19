package app.model2

/**
 * Posted when a group chat has been renamed: the group (sendTime) and its new name (content).
 */
class MessageBody {
    @JvmField
    var sendTime: Long = 0

    @JvmField
    var content: String? = null
}
