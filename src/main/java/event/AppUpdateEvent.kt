package event

/**
 * Posted when the server answers code 51000: this app version must be updated before use.
 */
class AppUpdateEvent
