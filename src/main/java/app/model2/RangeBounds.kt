package app.model2

/**
 * Posted when the user has left a group chat; maxValue is the group's id.
 */
class RangeBounds {
    @JvmField
    var maxValue: Long = 0
}
