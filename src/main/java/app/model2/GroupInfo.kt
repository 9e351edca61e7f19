package app.model2

/**
 * Posted when a guild's introduction has been saved: the guild and its new text.
 */
class GroupInfo {
    @JvmField
    var groupId: Long = 0

    @JvmField
    var groupName: String? = null
}
