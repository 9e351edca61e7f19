/*
 * Voice message payload holding the recording address and its time, both as nullable strings with
 * plain accessors; time is stored as text, not as a number or Date.
 */
package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

/**
 * 消息-im下发的自定义语音消息实体bean类
 */
@Keep
public final class MuaMsgVoiceBean {
    @Nullable
    private String recordUrl;
    @Nullable
    private String time;


    @Nullable
    public final String getRecordUrl() {
        return this.recordUrl;
    }

    public final void setRecordUrl(@Nullable String value) {
        this.recordUrl = value;
    }

    @Nullable
    public final String getTime() {
        return this.time;
    }

    public final void setTime(@Nullable String value) {
        this.time = value;
    }
}
