package app.model2

/**
 * Posted when the user's custom emoji set has changed.
 */
class CustomEmojiUpdateEvent
