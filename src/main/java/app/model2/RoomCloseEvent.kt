package app.model2

/**
 * Posted when the user has left or closed a room.
 */
class RoomCloseEvent
