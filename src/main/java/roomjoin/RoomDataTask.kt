package roomjoin

import com.garvolio.useropera.model.MuaJoinRoomEntity

/**
 * What a room entry was asked for: set by VoiceLiveProvider when a room is opened, carried by
 * RoomJoinAsyncProject while the room data loads, and read by RoomJoinHandler to fill the room
 * screen.
 */
class RoomDataTask {
    /** The room to enter; null when neither an id nor an entity was given. */
    var roomId: Long? = null

    /** The room as the caller already holds it; null means the room is loaded by roomId. */
    var joinRoomEntity: MuaJoinRoomEntity? = null

    /** The user followed into the room, 0 when none. */
    var followedUserId: Long = 0L

    /** Where the entry came from (the provider's type). */
    var roomEnterSource: Int = 0

    /** Whether the room is entered without asking. */
    var autoEnter: Boolean = false

    var roomFlag: Boolean = false

    var followRedPacketId: Long = 0L

    /** True when no room is joined yet, so the join request runs with the data loading. */
    var isPreJoin: Boolean = false
}
