package listener

/**
 * Told by ZegoEngineManager how logging in to a voice room ended. id names the owner that registered it, so that
 * ZegoEngineManager.clearLoginRoomListener(id) drops only that owner's listener.
 */
abstract class LoginRoomListener(val id: Int) {

    abstract fun onSuccess(roomId: Long)

    abstract fun onFailed(roomId: Long, errorCode: Int)
}
