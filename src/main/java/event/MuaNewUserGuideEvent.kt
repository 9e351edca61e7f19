package event

/**
 * Posted when the server asks to show the new-user guide; the moments page fetches the new-user task.
 */
class MuaNewUserGuideEvent
