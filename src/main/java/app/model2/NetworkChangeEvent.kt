package app.model2

/**
 * Posted on each connectivity broadcast; exactly one of the two flags is set.
 */
class NetworkChangeEvent {
    @JvmField
    var connected: Boolean = false

    @JvmField
    var disconnected: Boolean = false

    fun isConnected(): Boolean {
        return connected
    }
}
