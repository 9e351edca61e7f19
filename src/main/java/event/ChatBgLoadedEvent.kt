package event

/**
 * Posted when the AI chat background has loaded on the first tab; the group page then starts its pager hint.
 */
class ChatBgLoadedEvent
