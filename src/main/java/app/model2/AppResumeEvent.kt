package app.model2

/**
 * Posted when the room screen comes back to the foreground after its first start.
 */
class AppResumeEvent {
    @JvmField
    var resumed: Boolean = false

    fun isResumed(): Boolean {
        return resumed
    }
}
