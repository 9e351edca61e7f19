/*
 * Keeps a text-editing action mode menu in step with which copy, paste, cut and select-all
 * handlers are set. onCreateActionMode adds an item for each non-null handler, onPrepareActionMode
 * later reconciles the menu through populateMenu, and onActionItemClicked sends a clicked item to
 * its handler by id.
 */
package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.VisibleForTesting

class ActionModeMenuHelper(
    val onDismiss: (() -> Unit)? = null,
    var callback: ActionModeCallbacks = ActionModeCallbacks.default(),
    var onCopy: (() -> Unit)? = null,
    var onPaste: (() -> Unit)? = null,
    var onCut: (() -> Unit)? = null,
    var onSelectAll: (() -> Unit)? = null
) {

    /**
     * Adds only when a handler exists and its item is missing, and removes only when the handler
     * is null and the item is present, so repeated calls never duplicate items.
     */
    private fun updateItem(menu: Menu, action: TextEditAction, input: (() -> Unit)?) {
        if (input != null && menu.findItem(action.id) == null) {

            addItem(menu, action)
        } else if (input == null && menu.findItem(action.id) != null) menu.removeItem(action.id)
    }

    @VisibleForTesting
    fun populateMenu(menu: Menu) {

        updateItem(menu, TextEditAction.Copy, onCopy)
        updateItem(menu, TextEditAction.Paste, onPaste)
        updateItem(menu, TextEditAction.Cut, onCut)
        updateItem(menu, TextEditAction.SelectAll, onSelectAll)
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        require(menu != null) { "onCreateActionMode requires a non-null menu" }
        require(mode != null) { "onCreateActionMode requires a non-null mode" }

        onCopy?.let { addItem(menu, TextEditAction.Copy) }
        onPaste?.let { addItem(menu, TextEditAction.Paste) }
        onCut?.let { addItem(menu, TextEditAction.Cut) }
        onSelectAll?.let { addItem(menu, TextEditAction.SelectAll) }

        return true
    }

    fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item!!.itemId) {
            TextEditAction.Copy.id -> onCopy?.invoke()
            TextEditAction.Paste.id -> onPaste?.invoke()
            TextEditAction.Cut.id -> onCut?.invoke()
            TextEditAction.SelectAll.id -> onSelectAll?.invoke()
            else -> return false
        }
        // Reached only for the four known ids. Unknown items return false above and leave the mode
        // open.
        mode?.finish()
        return true
    }

    fun dismiss() {
        onDismiss?.invoke()
    }

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (mode == null || menu == null) return false
        // populateMenu returns Unit, so the let turns any non-null pair of arguments into true.
        return populateMenu(menu).let { true }
    }


    fun addItem(menu: Menu, action: TextEditAction) {
        return with(action) {
            menu.add(0, id, order, titleResource).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                .let { }
        }
    }
}
