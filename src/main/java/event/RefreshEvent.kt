package event

/**
 * Posted when an AI photo draft has changed, so the draft list reloads.
 */
class RefreshEvent
