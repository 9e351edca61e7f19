package event

/**
 * Posted when the conversation list has been fetched again.
 */
class MuaRefreshConversationList
