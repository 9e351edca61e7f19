package app.model2

/**
 * Posted with the email address that has just been bound.
 */
class NoteHolder(@JvmField val note: String?)
