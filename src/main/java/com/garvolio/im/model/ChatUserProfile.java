/*
 * Serializable bean pairing a user id with that user's detailed info, a background music URL and a
 * list of default chat script items; it is the element type of the list in MuaUserListRet.
 */
package com.garvolio.im.model;

import com.garvolio.muacommon.model.MuaUserInfoDetail;

import java.io.Serializable;
import java.util.List;

public class ChatUserProfile implements Serializable {
    private long uid;
    private MuaUserInfoDetail apiUserInfo;
    private String bgmUrl;
    /**
     * Holds ChatScriptItem entries, each with its own validity flag.
     */
    private List<ChatScriptItem> defaultAppChatScript;

    public MuaUserInfoDetail getApiUserInfo() {
        return apiUserInfo;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public List<ChatScriptItem> getDefaultAppChatScript() {
        return defaultAppChatScript;
    }

    public long getUid() {
        return uid;
    }

    public void setApiUserInfo(MuaUserInfoDetail apiUserInfo) {
        this.apiUserInfo = apiUserInfo;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setDefaultAppChatScript(List<ChatScriptItem> defaultAppChatScript) {
        this.defaultAppChatScript = defaultAppChatScript;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
