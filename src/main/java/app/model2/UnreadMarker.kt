/*
 * Holds an unread count kept as text, which must be given on construction.
 */
package app.model2

class UnreadMarker(var unReadCount: String)
