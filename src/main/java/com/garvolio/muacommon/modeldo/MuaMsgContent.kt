package com.garvolio.muacommon.modeldo

/**
 * Room message contents. MuaRoomMsgType marks a value that is a room message type (MuaRoomMsg.type,
 * as the server sends it).
 */
class MuaMsgContent {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class MuaRoomMsgType
}
