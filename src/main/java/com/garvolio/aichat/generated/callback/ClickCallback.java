/*
 * Forwards a view click to a ClickListener together with the integer id fixed at construction, so
 * one listener can tell several click sources apart.
 */
package com.garvolio.aichat.generated.callback;

public final class ClickCallback implements android.view.View.OnClickListener {
    final ClickListener listener;
    final int callbackId;

    public ClickCallback(ClickListener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View view) {
        listener._internalCallbackOnClick(callbackId, view);
    }

    public interface ClickListener {

        void _internalCallbackOnClick(int callbackId, android.view.View view);
    }
}
