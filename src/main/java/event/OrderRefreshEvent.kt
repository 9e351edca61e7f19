package event

/**
 * Posted when an earlier purchase has been consumed, so order lists can reload.
 */
class OrderRefreshEvent
