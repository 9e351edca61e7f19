/*
 * A mutable holder for an official IM notice: title, content, an image and a link, a time, the
 * underlying Message and a type code. Each is exposed through a plain getter and setter with no
 * checks. @Keep stops the shrinker from stripping or renaming members, so mapping by reflection
 * still finds them.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import io.rong.imlib.model.Message;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * 消息-im官方消息实体bean类
 */
@Keep
public final class MuaImOfficialMsg {
    @Nullable
    private String title;
    @Nullable
    private String content;
    @Nullable
    private String imageUri;
    @Nullable
    private String url;
    @Nullable
    private Date time;
    @Nullable
    private Message msg;
    /**
     * -1 marks the type as unset; only the value 1 makes isSkipH5 true.
     */
    private int type = -1;

    public final boolean isSkipH5() {
        // Derived from type rather than stored. Type 1 gives true, and any other value, including
        // the default -1, gives false.
        return this.type == 1;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String value) {
        this.title = value;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String value) {
        this.content = value;
    }

    @Nullable
    public final String getImageUri() {
        return this.imageUri;
    }

    public final void setImageUri(@Nullable String value) {
        this.imageUri = value;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable String value) {
        this.url = value;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    @Nullable
    public final Date getTime() {
        return this.time;
    }

    public final void setTime(@Nullable Date value) {
        this.time = value;
    }

    @Nullable
    public final Message getMsg() {
        return this.msg;
    }

    public final void setMsg(@Nullable Message value) {
        this.msg = value;
    }
}
