package app.model2

/**
 * Posted when a user has left a mic seat; startTime is that user's id.
 */
class SyncWindow {
    @JvmField
    var startTime: Long = 0
}
