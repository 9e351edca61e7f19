package event

/**
 * Posted when the user has put another user on or off the blacklist.
 */
class UserBlackStateEvent {
    @JvmField
    var inBlackState: Boolean = false
}
