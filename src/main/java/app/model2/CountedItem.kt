/*
 * Holds an optional id and count, both null until assigned.
 */
package app.model2

class CountedItem(var id: Long? = null, var count: Int? = null)
