package app.model2

/**
 * Posted when a user has taken a mic seat; createdAt is that user's id.
 */
class TimestampPair {
    @JvmField
    var createdAt: Long = 0
}
