package crossevent

/**
 * Posted when the room linked in two-room mode changes: the linked room's title, empty when the
 * link ended.
 */
class CrossLinkingRoomEvent {
    @JvmField
    var linkingRoomText: String = ""
}
