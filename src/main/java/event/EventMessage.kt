package event

/**
 * Posted once the main screen has been reached after completing the profile.
 */
class EventMessage
