/*
 * Serializable bean grouping a script's items with send, read and reply totals and their
 * percentage strings. isSame checks a given id against the first item only, and toInvalide marks
 * every held item invalid through ChatScriptItem.toInvalide.
 */
package com.garvolio.im.model;

import java.io.Serializable;
import java.util.List;

public class ChatScriptStatistics implements Serializable {
    private List<ChatScriptItem> appChatScriptVos;
    private String readPersent;
    private int readTotal;
    private String replyPersent;
    private int replyTotal;
    private String scriptName;
    private int sendTotal;

    public List<ChatScriptItem> getAppChatScriptVos() {
        return appChatScriptVos;
    }

    public String getReadPersent() {
        return readPersent;
    }

    public int getReadTotal() {
        return readTotal;
    }

    public String getReplyPersent() {
        return replyPersent;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    public String getScriptName() {
        return scriptName;
    }

    public int getSendTotal() {
        return sendTotal;
    }

    /**
     * Returns false for a null or empty list; otherwise only the first item's id is compared, so a
     * list holding items 7 then 9 matches 7 but not 9.
     */
    public boolean isSame(Long id) {
        if (appChatScriptVos == null || appChatScriptVos.isEmpty()) {
            return false;
        }
        ChatScriptItem item = appChatScriptVos.get(0);
        if (item.getId() == id) {
            return true;
        }
        return false;
    }

    public void setAppChatScriptVos(List<ChatScriptItem> appChatScriptVos) {
        this.appChatScriptVos = appChatScriptVos;
    }

    public void setReadPersent(String readPersent) {
        this.readPersent = readPersent;
    }

    public void setReadTotal(int readTotal) {
        this.readTotal = readTotal;
    }

    public void setReplyPersent(String replyPersent) {
        this.replyPersent = replyPersent;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public void setSendTotal(int sendTotal) {
        this.sendTotal = sendTotal;
    }

    public void toInvalide() {
        // A null or empty list is a no-op rather than an error.
        if (appChatScriptVos == null || appChatScriptVos.isEmpty()) {
            return;
        }
        for (ChatScriptItem item : appChatScriptVos) {
            item.toInvalide();
        }
    }

}
