package com.garvolio.sharestate.im.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * 消息-消息附加信息模型类
 */
@Keep
public final class MuaMsgExtraInfoBean {
    /**
     * Gson and JSONField both map the JSON key isClicked to this field, so the key is the same
     * whichever serializer is used.
     */
    @SerializedName("isClicked")
    @JSONField(
            name = "isClicked"
    )
    private boolean clicked;
    @Nullable
    private String voiceExamineMsg;
    /**
     * Stays 0 when it is not set.
     */
    private int voiceSendStatus;

    public final boolean getClicked() {
        return clicked;
    }

    public final void setClicked(boolean value) {
        clicked = value;
    }

    @Nullable
    public final String getVoiceExamineMsg() {
        return voiceExamineMsg;
    }

    public final void setVoiceExamineMsg( @Nullable String str) {
        voiceExamineMsg = str;
    }

    public final int getVoiceSendStatus() {
        return voiceSendStatus;
    }

    public final void setVoiceSendStatus(int value) {
        voiceSendStatus = value;
    }
}
