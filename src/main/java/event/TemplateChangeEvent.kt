package event

/**
 * Posted when the room's stage template has been switched; the room manager dialog closes.
 */
class TemplateChangeEvent
