package app.model2

/**
 * Posted with the id of a group chat that has been dissolved.
 */
class LongSlot {
    @JvmField
    var value: Long = 0
}
