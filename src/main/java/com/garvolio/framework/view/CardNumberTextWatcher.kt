/*
 * Reformats card-number input in place as it is typed. It keeps spaces only at indices 3, 8 and 13
 * and drops every other space, then writes the result back to the bound EditText and moves the
 * cursor.
 */
package com.garvolio.framework.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

open class CardNumberTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (s.isNotEmpty()) {
            val bankNumber = StringBuilder()
            for (i in s.indices) {
                // Spaces are dropped except at the separator positions
                if (i == 3 || i == 8 || i == 13 || s[i] != ' ') {
                    bankNumber.append(s[i])
                    // A space goes in before the character that brings the length to 4, 9 or 14.
                    // For example, "12345" becomes "123 45".
                    if ((bankNumber.length == 4 || bankNumber.length == 9 || bankNumber.length == 14)
                        && bankNumber[bankNumber.length - 1] != ' '
                    ) {
                        bankNumber.insert(bankNumber.length - 1, ' ')
                    }
                }
            }
            // setText fires onTextChanged again, and on that pass the text already matches, which
            // ends the recursion.
            if (bankNumber.toString() != s.toString()) {
                var cursor = start
                // When text was added right where a space now sits, the cursor jumps past that
                // space.
                if (start < bankNumber.length && bankNumber[start] == ' ') {
                    if (before == 0) cursor += 2
                } else if (before != 1) {
                    cursor += 1
                }
                editText.setText(bankNumber.toString())
                editText.setSelection(minOf(cursor, bankNumber.length))
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        // do nothing
    }
}
