/*
 * Object response wrapper carrying a MuaGroupChatMemberEntity payload, returned untyped from
 * getObj next to pass-through code and msg.
 */
package com.garvolio.im.model;

import com.garvolio.basis.http.ObjectResponse;

public class MuaGroupChatMemberRet implements ObjectResponse {
    public int code;
    public String msg;
    public MuaGroupChatMemberEntity retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getObj() {
        return retObj;
    }
}
