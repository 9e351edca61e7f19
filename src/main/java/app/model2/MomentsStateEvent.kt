package app.model2

/**
 * Posted when the comment sheet of a video moment opens or closes; while it is expanded the detail
 * screen does not page.
 */
class MomentsStateEvent {
    @JvmField
    var momentsId: Long? = null

    @JvmField
    var isExpanded: Boolean = false
}
