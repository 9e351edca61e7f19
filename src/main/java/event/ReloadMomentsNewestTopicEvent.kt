package event

/**
 * Posted to reload the newest topics above the moments list.
 */
class ReloadMomentsNewestTopicEvent
