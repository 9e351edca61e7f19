/*
 * Holds optional id, count and level values, each null by default.
 */
package app.model2

class UserStats(var id: Long? = null, var count: Int? = null, var level: Int? = null)
