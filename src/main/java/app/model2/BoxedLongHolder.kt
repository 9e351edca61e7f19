package app.model2

/**
 * Posted when empty space of a room's channel list is tapped; count is that room's id.
 */
class BoxedLongHolder {
    @JvmField
    var count: Long? = null
}
