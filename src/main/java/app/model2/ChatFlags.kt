package app.model2

/**
 * Posted when the comment input of a moment opens or closes: the moment (expireTime), whether its
 * keyboard (muted) or media panel (pinned) shows, and the screen it belongs to (priority).
 */
class ChatFlags {
    @JvmField
    var expireTime: Long? = null

    @JvmField
    var muted: Boolean = false

    @JvmField
    var pinned: Boolean = false

    @JvmField
    var priority: Int = 0
}
