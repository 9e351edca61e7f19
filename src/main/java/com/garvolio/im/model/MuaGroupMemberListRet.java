/*
 * Array response wrapper whose retArr is a list of MuaGroupChatMemberEntity.Member; getRetArr
 * returns it as a plain Object, so callers cast back to the list type.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ArrayResponse;

import java.util.List;

public class MuaGroupMemberListRet implements ArrayResponse {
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

    public List<MuaGroupChatMemberEntity.Member> retArr;

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
