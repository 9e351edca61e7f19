package app.model2

/**
 * Posted when the visibility of a relation has changed: the new visibility (retries) and the
 * relation record (deadline).
 */
class RetryState {
    @JvmField
    var retries: Int = 0

    @JvmField
    var deadline: Long = 0
}
