/*
 * Holds one optional Long value, which is null until set.
 */
package app.model2

class LongValue(var value: Long? = null)
