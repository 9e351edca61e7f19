package event

/**
 * Posted when the save-group-photo dialog has closed; the next queued one may show.
 */
class SaveGroupPhotoDialogDismissEvent
