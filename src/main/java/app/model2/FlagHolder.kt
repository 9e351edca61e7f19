/*
 * Holds one mutable boolean flag that starts as false.
 */
package app.model2

class FlagHolder(var flag: Boolean = false)
