package app.model2

/**
 * Posted with the id of a chat that has just been closed.
 */
class TimestampHolder(@JvmField val value: Long)
