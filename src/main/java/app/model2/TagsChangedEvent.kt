package app.model2

/**
 * Posted when the user's personal tags have been saved.
 */
class TagsChangedEvent
