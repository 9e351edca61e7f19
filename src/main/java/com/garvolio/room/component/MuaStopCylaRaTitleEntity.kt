package com.garvolio.room.component

/**
 * The room title socket message (cmdType 10127): the room's title.
 */
class MuaStopCylaRaTitleEntity {
    var liveTitle: String? = null
}
