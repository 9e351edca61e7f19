package com.garvolio.room.component

/**
 * A room socket message: the room it is for, its command number (cmdType) and its data.
 */
class MuaRoomMessageEntity {
    var roomId: Long = 0
    var cmdType: Int = 0
    var messageEntity: Any? = null
}
