/*
 * Turns a View click into a callback that also carries the int position fixed at construction, so
 * one callback can serve many views, each reporting its own position.
 */
package com.garvolio.im.generated.callback;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final int position;

    final PositionClickCallback callback;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(position, view);
    }

    public interface PositionClickCallback {
        void _internalCallbackOnClick(int position, View v);
    }
}
