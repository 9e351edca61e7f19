package event

/**
 * Posted when the server bans the room; text is the ban notice.
 */
class MuaBanEvent {
    @JvmField
    var text: String? = null
}
