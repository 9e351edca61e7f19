package com.trello.rxlifecycle2.android;

/**
 * Lifecycle events that can be emitted by an {@link android.app.Fragment} or
 * {@link androidx.fragment.app.Fragment}.
 */
public enum FragmentEvent {
    /**
     * Keep declaration order; reordering changes ordinal() values, and the trailing comma is
     * legal.
     */
    ATTACH, CREATE,CREATE_VIEW,START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH,
}
