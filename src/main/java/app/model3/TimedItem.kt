/*
 * Mutable holder pairing a time value with selection state, an optional name and an index.
 */
package app.model3

class TimedItem (var time: Long, var isSelected: Boolean, var name: String = "", var index: Int = 0)
