/*
 * Array response wrapper whose retArr is a list of ChatUserProfile, returned as a plain Object by
 * getRetArr next to pass-through code and msg.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaUserListRet implements ArrayResponse {
    public int code;
    public String msg;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public List<ChatUserProfile> retArr;

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
