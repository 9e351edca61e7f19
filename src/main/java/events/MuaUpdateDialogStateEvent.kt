package events

/**
 * Posted (sticky) when the update check has ended: no update, or the update dialog has closed or
 * was skipped; the moments page fetches the new-user task.
 */
class MuaUpdateDialogStateEvent
