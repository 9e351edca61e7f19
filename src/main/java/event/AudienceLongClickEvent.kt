package event

/**
 * Posted when an audience member in the room's online list is long-pressed.
 */
class AudienceLongClickEvent
