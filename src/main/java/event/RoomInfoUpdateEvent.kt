package event

/**
 * Posted when the room's background has been reloaded after a room update.
 */
class RoomInfoUpdateEvent
