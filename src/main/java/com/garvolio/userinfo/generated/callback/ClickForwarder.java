package com.garvolio.userinfo.generated.callback;

/**
 * Forwards clicks to a generated ClickCallback together with a fixed source id.
 */
public final class ClickForwarder implements android.view.View.OnClickListener {

    /* package-private */ final ClickCallback target;
    /* package-private */ final int position;

    public ClickForwarder(ClickCallback target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        // Hands back the position fixed at construction, so one callback can tell which bound view
        // was clicked. Target must be non-null.
        this.target._internalCallbackOnClick(position, view);
    }



    public interface ClickCallback {
        void _internalCallbackOnClick(int position, android.view.View view);
    }
}
