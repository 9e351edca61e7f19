package event

/**
 * Posted when the server changes whether the user may broadcast.
 */
class ShowLimitationEvent {
    @JvmField
    var showBroadcast: Boolean? = null
}
