/*
 * Holds a required user id, timestamp and user name, all reassignable.
 */
package app.model2

class UserRecord(var userId: Long, var timestamp: Long, var userName: String)
