/*
 * Turns a click on a view into a call on a shared ClickCallback. It passes the fixed position
 * given at construction, so one callback can tell which listener fired.
 */
package com.garvolio.myset.generated.callback;

public final class BindingClickListener implements android.view.View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public BindingClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        callback._internalCallbackOnClick(position, view);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int position, android.view.View view);
    }
}
