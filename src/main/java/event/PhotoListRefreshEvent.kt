package event

/**
 * Posted when a generated photo has been handled, so the photo list reloads.
 */
class PhotoListRefreshEvent
