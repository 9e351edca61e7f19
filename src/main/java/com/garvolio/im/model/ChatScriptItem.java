/*
 * Serializable bean for one chat script entry, holding its content with a voice duration string,
 * owner and last-updater ids, a message type, and int flags for default and validity.
 */
package com.garvolio.im.model;

import java.io.Serializable;

public class ChatScriptItem implements Serializable {
    private String content;

    private long id;
    private int isDefault;

    private int isValid;
    private long lastUpdateUid;

    private int msgType;
    private String scriptName;

    private long uid;

    private String voiceTimeSec;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsValid() {
        return isValid;
    }

    public long getLastUpdateUid() {
        return lastUpdateUid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getScriptName() {
        return scriptName;
    }

    public long getUid() {
        return uid;
    }

    public String getVoiceTimeSec() {
        return voiceTimeSec;
    }

    /**
     * Reports invalid only when isValid is 0, so any non-zero value counts as valid; toInvalide
     * writes exactly that 0.
     */
    public boolean isInValid() {
        return isValid == 0;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setLastUpdateUid(long lastUpdateUid) {
        this.lastUpdateUid = lastUpdateUid;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVoiceTimeSec(String voiceTimeSec) {
        this.voiceTimeSec = voiceTimeSec;
    }

    /**
     * Marks the item invalid by writing the 0 that isInValid tests;
     * ChatScriptStatistics.toInvalide calls this for each item in its list.
     */
    public void toInvalide() {
        this.isValid = 0;
    }
}
