package event

/**
 * Posted when the user has entered a voice room.
 */
class EnterRoomEvent
