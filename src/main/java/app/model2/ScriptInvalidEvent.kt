package app.model2

/**
 * Posted when a script the user replied with is no longer valid.
 */
class ScriptInvalidEvent(@JvmField val scriptId: Long)
