/*
 * Holds one mutable enabled switch that starts as false.
 */
package app.model2

class ToggleState(var enabled: Boolean = false)
