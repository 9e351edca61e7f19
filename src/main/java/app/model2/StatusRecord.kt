/*
 * Holds a two-state status, a mutable id text buffer and a count.
 */
package app.model2

class StatusRecord(var status: Status, var ids: StringBuffer, var count: Int) {
    enum class Status { STATUS_CREATING, STATUS_COMPLETE }
}
