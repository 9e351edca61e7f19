package model

/**
 * What a new-user task's button does, matched by ordinal against the task's type: join the
 * chat-room tab, enter a room the server picks, or post a moment. UNKNOWN holds type 0, which no
 * task uses.
 */
enum class NewUserTaskAction {
    UNKNOWN,
    CHAT_ROOM_ENTER,
    ENTER_ROOM,
    POST_TREND
}
