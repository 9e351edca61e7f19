package app.model2

/**
 * Posted when a message is recalled: the recalled message's id, the conversation's target id, and
 * whether the conversation is a group chat.
 */
class TimeRange(
    @JvmField var startTime: Long,
    @JvmField var endTime: Long,
    @JvmField var isActive: Boolean
)
