/*
 * Array response wrapper whose retArr is a list of MuaUserBrief, returned as a plain Object by
 * getRetArr next to pass-through code and msg.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaUserBriefListRet implements ArrayResponse {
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

    public List<MuaUserBrief> retArr;

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
