/*
 * Implements every TextWatcher callback with an empty body, so a subclass can override only the
 * text-change events it needs without writing stubs.
 */
package app.download;

import android.text.Editable;
import android.text.TextWatcher;

import org.jetbrains.annotations.Nullable;

public class NoOpTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(@Nullable Editable editable) {
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@Nullable CharSequence charSequence, int start, int before, int count) {
    }
}
