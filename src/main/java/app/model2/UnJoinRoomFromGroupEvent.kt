package app.model2

/**
 * Posted when the user turns out not to be a member of a group chat's room.
 */
class UnJoinRoomFromGroupEvent {
    @JvmField
    var groupId: Long = 0

    @JvmField
    var uid: Long = 0
}
