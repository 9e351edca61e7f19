/*
 * Image message payload holding a message type code and the picture address as a string, with
 * plain accessors; the type defaults to 0 and the address to null.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class MuaMsgImageBean {
    private int customizeMessageType;
    @Nullable
    private String picUrlStr;


    public final int getCustomizeMessageType() {
        return customizeMessageType;
    }

    public final void setCustomizeMessageType(int value) {
        customizeMessageType = value;
    }

    @Nullable
    public final String getPicUrlStr() {
        return picUrlStr;
    }

    public final void setPicUrlStr( @Nullable String str) {
        picUrlStr = str;
    }
}
