package app.model2

/**
 * Posted when the user has been removed from the current room.
 */
class KickOutEvent
