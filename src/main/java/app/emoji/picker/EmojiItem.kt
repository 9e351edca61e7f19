package app.emoji.picker

/**
 * One emoji offered by the picker: the text it inserts.
 */
data class EmojiItem(val emoji: String)
