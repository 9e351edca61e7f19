package event

/**
 * Posted when the user has left the current voice room to enter another.
 */
class LeaveRoomEvent
