package app.model2

/**
 * Posted when a group chat's description has been changed: the group's id and its new
 * description.
 */
class DescUpdateEvent {
    @JvmField
    var id: Long = 0

    @JvmField
    var description: String? = null
}
