package app.model2

/**
 * Posted with the id of a user who has been removed from the room.
 */
class LongHolder(@JvmField val value: Long)
