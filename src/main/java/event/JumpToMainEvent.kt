package event

/**
 * Posted once the main screen has been reached after setting up the profile.
 */
class JumpToMainEvent
