/*
 * Holds the picker's items, current selection and select handler, and stamps each instance with a
 * serial from a shared locked counter that plays no part in equality.
 */
package app.emoji.picker

import actionmode.ActionModeCallbacks
import androidx.compose.ui.ExperimentalComposeUiApi

@ExperimentalComposeUiApi
class EmojiPickerState(
    val items: List<EmojiItem> = emptyList(),
    var selected: ActionModeCallbacks? = null,
    val onSelect: ((String) -> Unit)?
) {
    val serialId = nextSerial()

    /**
     * Only items, selected and onSelect are compared, so states built alike are equal even though
     * their serialId values differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmojiPickerState) return false
        if (items != other.items) return false
        if (selected != other.selected) return false
        if (onSelect != other.onSelect) return false
        return true
    }

    override fun hashCode(): Int {
        // Mixes the same three fields as equals with multiplier 31, counting null as 0, so equal
        // states hash alike.
        var result = items.hashCode()
        result = 31 * result + (selected?.hashCode() ?: 0)
        result = 31 * result + (onSelect?.hashCode() ?: 0)
        return result
    }

    companion object {
        private var counter = 0

        // Gives every instance a unique, increasing serial number.
        private fun nextSerial(): Int = synchronized(this) { ++counter }
    }
}
