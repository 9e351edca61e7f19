package app.model2

/**
 * Posted when the user confirms entering another room (leaving the current one).
 */
class ConfirmEnterRoomEvent
