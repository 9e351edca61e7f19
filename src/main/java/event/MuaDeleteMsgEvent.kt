package event

/**
 * Posted when the conversation with a recommended user has been removed.
 */
class MuaDeleteMsgEvent(@JvmField val userId: Long)
