package com.trello.rxlifecycle2.android;

/**
 * Lifecycle events that can be emitted by an {@link android.app.Activity}.
 */
public enum ActivityEvent {
    /**
     * Keep declaration order; reordering changes every constant's ordinal().
     */
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
