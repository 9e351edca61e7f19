package event

/**
 * Posted when a radio headline has been published; the publish dialog closes.
 */
class RadioPublishedEvent
