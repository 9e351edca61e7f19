package event

/**
 * Posted when the server bans the user or the room; text is the ban notice.
 */
class MuaBanEvent {
    @JvmField
    var text: String? = null
}
