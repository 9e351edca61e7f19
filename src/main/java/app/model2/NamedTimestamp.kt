/*
 * Holds an immutable optional name and a timestamp that defaults to zero.
 */
package app.model2

class NamedTimestamp(val name: String? = null, val timestamp: Long = 0L)
