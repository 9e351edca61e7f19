package event

/**
 * Posted when a user's profile page pauses; open option dialogs over it close.
 */
class UserInfoPauseEvent
