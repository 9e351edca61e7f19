package app.model2

/**
 * Posted when the user confirms entering a room from a chat record.
 */
class ConfirmEnterRoomEvent
