/*
 * Holds an unread count stored as a string rather than a number.
 */
package app.model2

class UnreadCounter(var unReadCount: String)
