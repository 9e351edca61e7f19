package com.garvolio.room.component

/**
 * The room background socket message (cmdType 10095): the new background's address.
 */
class MuaRoomBaseBgEntity {
    var liveBackground: String? = null
}
