package event

/**
 * Posted when the author on a moment detail is tapped; the detail screen moves to the author's page.
 */
class MomentsMoveToUserPageEvent
