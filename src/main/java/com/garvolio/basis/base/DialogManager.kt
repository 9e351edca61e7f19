/*
 * Tracks dialogs per context in a concurrent map keyed by the context's hashCode, so all dialogs
 * of one screen can be closed together. addDialog registers a dialog and removeDialog dismisses
 * and unregisters one. dismissAll dismisses every tracked dialog and drops the entry, and
 * removeDialogAnyContext only unregisters.
 */
package com.garvolio.basis.base

import android.app.Dialog
import android.content.Context
import java.util.concurrent.ConcurrentHashMap

object DialogManager {

    private val TAG = "MuaDialogManager"
    private val map = ConcurrentHashMap<Int, ArrayList<Dialog?>>()

    fun getDialogs(context: Context?): ArrayList<Dialog?>? {
        if (context == null) {
            return null
        }
        val code = context.hashCode()
        return map[code]
    }

    fun removeDialog(context: Context?, dialog: Dialog?) {
        if (context == null || dialog == null) {
            return
        }
        dialog?.dismiss()
        val code = context.hashCode()

        val list = map[code]
        val iterator = list?.iterator()
        while (iterator?.hasNext() == true) {
            // Every occurrence is removed, so a dialog added twice leaves no entry behind.
            if (iterator.next() == dialog) {
                iterator.remove()
            }
        }
    }

    fun addDialog(context: Context?, dialog: Dialog?) {
        if (context == null) {
            return
        }
        val code = context.hashCode()
        // A null dialog is still stored; dismissAll passes over it through ?.
        if (!map.containsKey(code)) {
            val dialogs = arrayListOf(dialog)
            map.put(code, dialogs)
        } else {
            val dialogs = map[code]
            dialogs?.add(dialog)
        }
    }

    fun dismissAll(context: Context?) {
        if (context == null) {
            return
        }
        val code = context.hashCode()
        // An unknown context gives an empty list, so nothing is dismissed.
        val list = map[code] ?: arrayListOf()
        list.forEach {
            it?.dismiss()
        }
        list?.clear()
        map.remove(code)
    }

    // Removes the first match found under any context
    fun removeDialogAnyContext(dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        val set = map.entries
        run breaking@{
            set.forEach {
                val lits = it.value
                val iterator = lits.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == dialog) {
                        iterator.remove()
                        // Stops at the first match across all contexts, leaving any duplicates,
                        // and never dismisses the dialog.
                        return@breaking
                    }
                }
            }
        }
    }

}
