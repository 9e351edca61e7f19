package event

/**
 * Posted when a moments detail screen goes back from its second page to its first.
 */
class BackToFirstPageEvent
