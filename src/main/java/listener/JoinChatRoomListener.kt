package listener

/**
 * Told by ZegoEngineManager how joining a room's IM chat room ended. id names the owner that registered it, as in
 * LoginRoomListener.
 */
abstract class JoinChatRoomListener(val id: Int) {

    abstract fun onSuccess(roomId: Long)

    abstract fun onFailed(roomId: Long, errorCode: Int)
}
