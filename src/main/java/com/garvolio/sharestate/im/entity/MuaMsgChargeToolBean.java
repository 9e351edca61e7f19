/*
 * A single-field holder for a text value, with a plain getter and setter, kept by @Keep from
 * shrinking.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaMsgChargeToolBean {
    @Nullable
    private String txt;

    @Nullable
    public final String getTxt() {
        return this.txt;
    }

    public final void setTxt(@Nullable String value) {
        this.txt = value;
    }
}
