package events

/**
 * Posted when the update dialog has closed; the moments page fetches the new-user task.
 */
class MuaUpdateDialogStateEvent
