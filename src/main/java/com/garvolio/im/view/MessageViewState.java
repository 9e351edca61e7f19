/*
 * Mutable holder for a label, an integer code, an untyped payload and an extra string, each read
 * and written through plain getters and setters with no checks.
 */
package com.garvolio.im.view;

import org.jetbrains.annotations.Nullable;

public final class MessageViewState {
    @Nullable
    private String label;

    /**
     * Starts at 0, so an unset code cannot be told apart from a code set to zero.
     */
    private int code;

    /**
     * Held as Object, so readers must cast it back to whatever type was stored.
     */
    @Nullable
    private Object payload;

    @Nullable
    private String extra;

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    public final void setCode(int value) {
        this.code = value;
    }

    public final void setPayload(@Nullable Object value) {
        this.payload = value;
    }

    @Nullable
    public final Object getPayload() {
        return this.payload;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setLabel(@Nullable String value) {
        this.label = value;
    }

    @Nullable
    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(@Nullable String extra) {
        this.extra = extra;
    }

}
