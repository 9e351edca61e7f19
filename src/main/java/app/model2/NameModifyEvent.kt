package app.model2

/**
 * Posted when the remark name of a user has changed.
 */
class NameModifyEvent {
    @JvmField
    var userId: Long = 0

    @JvmField
    var name: String? = null
}
